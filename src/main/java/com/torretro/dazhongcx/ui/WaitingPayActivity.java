/*
 * Screen shown while the passenger pays. It takes the fare and order id from the launching intent,
 * shows the fare at once, and on each start asks the server for the passenger's name and head
 * picture for that order. One button switches to cash payment: it closes a screen through the
 * activity stack and opens the valuation screen with the same order id and fare. The other button
 * opens the order details.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.yuez.R;

/**
 * Function:等待乘客支付界面
 */
public class WaitingPayActivity extends BaseActivity implements View.OnClickListener {

	private RoundImageView headPicRiv;
	private TextView customerNameTv, payTv;
	private Button changeCashPayBtn, finishOrderBtn;

	private String phone, orderId;
	/**
	 * Fare in whole yuan, read as an int. A missing "pay" extra gives 0.
	 */
	private int  pay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_waiting_pay);
		// initDeliverData must run before initView, which prints pay. It and initLocalData also
		// supply orderId and phone, which loadData sends later in onStart.
		initDeliverData();
		initLocalData();
		initView();
	}

	private void initDeliverData() {
		pay = getIntent().getIntExtra("pay", 0);
		orderId = getIntent().getStringExtra("orderId");
	}

	private void initLocalData() {
		SharedPreferences sp = getSharedPreferences("yuezu_data", MODE_PRIVATE);
		phone = sp.getString("phone", null);
	}

	private void initView() {
		customerNameTv = (TextView) findViewById(R.id.tv_customer_name);
		headPicRiv = (RoundImageView) findViewById(R.id.riv_headpic);
		payTv = (TextView) findViewById(R.id.tv_pay);
		changeCashPayBtn = (Button) findViewById(R.id.btn_change_cash_pay);
		finishOrderBtn = (Button) findViewById(R.id.btn_view_order);

		// A pay of 25 becomes the text "25元".
		payTv.setText(new StringBuilder(String.valueOf(pay)).append("元").toString());

	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData();
		event();
	}

	private void loadData() {
		// Without an order id no request is sent, so the name and picture keep whatever the layout
		// defines.
		if (TextUtils.isEmpty(orderId)) {
			showToast("订单详情获取异常!");
			return;
			
		}
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(WaitingPayActivity.this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						if (!TextUtils.isEmpty(result)) {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							// name and head_pic are read from the top level of the reply, beside
							// success, not from a nested data object.
							String name = json.getString("name");
							String headPicUrl = json.getString("head_pic");
							if (success == 0) {
								ImageLoader.loadImageAsync(headPicUrl, headPicRiv);
								customerNameTv.setText(name);
							} else {
								showToast(msg);
							}
						} else {
							showToast("获取订单详情失败!");
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", phone);
		json.put("orderId", orderId);
		dataFromRemote.execute(new String[] { "http://app-server.example:12015/dzcx_cz/m/user/order/appointlist", json.toJSONString() });

	}

	private void event() {
		changeCashPayBtn.setOnClickListener(this);
		finishOrderBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_change_cash_pay:
			AppActivityStack.getInstance().finishActivity();// 关闭当前
			// The order id and fare are passed on unchanged, so the valuation screen receives the
			// same order and amount.
			intent = new Intent(WaitingPayActivity.this, FinishValuationActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("pay", pay);
			startActivity(intent);
			break;
		case R.id.btn_view_order:
			intent = new Intent(WaitingPayActivity.this, OrderDetailActivity.class);
			// Here orderId travels in a Bundle added with putExtras. It lands in the same intent
			// extras that putExtra fills in the cash case.
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}

	}

}
