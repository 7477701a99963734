/*
 * Collects a recipient name, phone and address for exchanging one goods item, then posts them with
 * the goods id and the logged-in phone. The goods id comes from the starting intent's extras and
 * the phone comes from the private preferences file. A success reply closes the screen; any other
 * reply shows the server's message.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.LogUtils;
import com.torretro.dazhongcx.yuez.R;

public class WantExchangeActivity extends BaseActivity{
	private static final String LTAG = WantExchangeActivity.class.getSimpleName();
	
	private EditText et_exname,et_exphone,et_exaddress;
	private Button bt_exchange;
	private ImageView iv_exit;
	
	/**
	 * Replaced with a new request object on each valid submission.
	 */
	private WaitingDataFromRemote dataFromRemote = null;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_exchange);
		
		init();
		
	}
	private String goodsId,edPhone;
	/**
	 * 初始化
	 */
	private void init(){
		// The starting intent must carry extras; goodsId is null if that key is absent.
		goodsId = getIntent().getExtras().getString("goodsId");
		SharedPreferences sp = WantExchangeActivity.this.getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
		// Null when no phone has been saved.
		edPhone = sp.getString("phone", null);
		et_exname = (EditText) findViewById(R.id.et_exname);
		et_exphone = (EditText) findViewById(R.id.et_exphone);
		et_exaddress = (EditText) findViewById(R.id.et_exaddress);
		bt_exchange = (Button) findViewById(R.id.bt_exchange);
		bt_exchange.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initEC();
			}
		});
		iv_exit = (ImageView) findViewById(R.id.iv_exit);
		iv_exit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the current activity as tracked by the manager.
				AppActivityManager.getAppManager().finishActivity();
			}
		});
		
	}

	private void initEC(){
		String Myname = et_exname.getText().toString().trim();
		String Myphone = et_exphone.getText().toString().trim();
		String Myaddress = et_exaddress.getText().toString().trim();
		// Fields are checked in order: name, phone, address. Only the first empty one is reported,
		// and nothing is sent.
		if(Myname == null || Myname.equals("")){
			toast("请填写您的收货姓名");
		}else {
			if(Myphone == null || Myphone.equals("")){
				toast("请填写您的收货联系方式");
			}else {
				if(Myaddress == null || Myaddress.equals("")){
					toast("请填写您的收货地址");
				}else {
					dataFromRemote = new WaitingDataFromRemote(WantExchangeActivity.this,new OnResponseResultListener() {
						
						@Override
						public void onResponseResult(String result) {
							LogUtils.v(LTAG, "---我要兑换---" + result);
							// A reply that cannot be parsed or read throws here and gets the
							// generic failure toast.
							try {
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								if (success == 0) {
									toast("亲，兑换成功了哦");
									// Only a success code of 0 closes the screen; on any other
									// code the form stays filled for a retry.
									AppActivityManager.getAppManager().finishActivity();
								} else {
									toast(json.getString("msg"));
								}

							} catch (Exception e) {
								e.printStackTrace();
								toast("兑换失败，请稍后重试");
							}
						}
					});
					JSONObject json = new JSONObject();
					json.put("goodsId", goodsId);
					json.put("phone", edPhone);
					json.put("receiver", Myname);
					json.put("receiverPhone", Myphone);
					json.put("receiverAdress", Myaddress);
					// Each request exchanges exactly one item.
					json.put("exchangeNum", 1);
					dataFromRemote.execute(new String[] { "http://api.example:12015/dzcx_cz/m/integral_mall/exchange", json.toJSONString() });
				}
			}
		}
	}
}
