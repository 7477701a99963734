/*
 * Shows the fare of a finished trip and lets the user pay it online or in cash. onCreate reads the
 * order id and amount from the launching Intent, reads the saved phone from the "yuezu_data"
 * preferences, and binds the views. Every onStart shows the amount, asks the server for the
 * customer's name and head picture for the order, and wires the two buttons. Each button posts the
 * order id to its own endpoint through WaitingDataFromRemote. Only a reply whose success field is
 * 0 moves on to the next screen, and it carries the amount and order id along.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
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
import com.torretro.dazhongcx.yuez.R;

public class FinishValuationActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView headPicRiv;
    private TextView customerNameTv;
    private TextView payTv;
    private Button onlinePayBtn;
    private Button cashPayBtn;

    /**
     * Amount in whole units, shown with the 元 suffix; it is 0 when the Intent carries no "pay"
     * extra.
     */
    private int pay;
    private String orderId;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_valuation);
        // The Intent and preference fields must be filled here, before onStart runs, because
        // onStart reads orderId, pay and phone.
        initDeliverData();
        initLocalData();
        initView();
    }

    private void initDeliverData() {
        orderId = getIntent().getStringExtra("orderId");
        pay = getIntent().getIntExtra("pay", 0);
    }

    private void initLocalData() {
        SharedPreferences sp = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
        phone = sp.getString("phone", null);
    }

    private void initView() {
        headPicRiv = (RoundImageView) findViewById(R.id.riv_headpic);
        customerNameTv = (TextView) findViewById(R.id.tv_customer_name);
        payTv = (TextView) findViewById(R.id.tv_pay);
        onlinePayBtn = (Button) findViewById(R.id.btn_online_pay);
        cashPayBtn = (Button) findViewById(R.id.btn_cash_pay);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These run on every start. Coming back to this screen therefore shows the amount again,
        // repeats the order request and sets the same listener on both buttons again.
        initData();
        loadData();
        event();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Plain string concatenation, so pay 25 is shown as "25元".
        payTv.setText(pay + "元");
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // With no order id nothing is sent, and the name and picture stay empty.
        if (TextUtils.isEmpty(orderId)) {
            showToast("订单详情获取异常!");
        } else {
            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(FinishValuationActivity.this, new OnResponseResultListener() {

                @Override
                public void onResponseResult(String result) {
                    // An empty reply and a non-zero success both end in a toast; only success 0
                    // fills in the picture and the name.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");
                        String name = json.getString("name");
                        String headPicUrl = json.getString("head_pic");
                        if (success == 0) {

                            ImageLoader.loadImageAsync(headPicUrl, headPicRiv);

                            customerNameTv.setText(name);

                        } else {// 获取订单详情失败
                            showToast(msg);
                        }
                    } else {// 获取订单详情失败
                        showToast("获取订单详情失败!");
                    }
                }
            });
            // The request body carries the saved phone, which is null when none was stored, and
            // the order id.
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("orderId", orderId);
            dataFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/order/appointlist", json.toJSONString());
        }
    }

    /**
     * 配置事件
     */
    private void event() {
        onlinePayBtn.setOnClickListener(this);
        cashPayBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than the two pay buttons match no case and are ignored.
        switch (v.getId()) {
            case R.id.btn_online_pay:
                tryOnlinePay();
                break;
            case R.id.btn_cash_pay:
                tryCashPay();
                break;
        }
    }

    private void tryOnlinePay() {
        WaitingDataFromRemote onlinePayFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {

            @Override
            public void onResponseResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");

                    String msg = json.getString("msg");

                    if (success == 0) {

                        // On success an activity is finished through AppActivityStack first, then
                        // WaitingPayActivity opens with the same amount and order id.
                        AppActivityStack.getInstance().finishActivity();

                        Intent intent = new Intent(FinishValuationActivity.this, WaitingPayActivity.class);
                        intent.putExtra("pay", pay);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    } else {
                        showToast(msg);
                    }
                } else {
                    showToast("选择线上支付失败，请重试!");
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        onlinePayFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/order/yzc_pay_driver_with_app", jsonObject.toJSONString());
    }

    private void tryCashPay() {
        WaitingDataFromRemote cashPayFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {

            @Override
            public void onResponseResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");

                    String msg = json.getString("msg");

                    if (success == 0) {

                        // The server's "sign" field goes to ChoosePaymentActivity as payInfo. The
                        // amount is passed under the key "fee", not "pay".
                        String payInfo = json.getString("sign");

                        Intent intent = new Intent(FinishValuationActivity.this, ChoosePaymentActivity.class);

                        intent.putExtra("fee", pay);
                        intent.putExtra("payInfo", payInfo);
                        intent.putExtra("orderId", orderId);

                        startActivity(intent);
                    } else {
                        showToast(msg);
                    }
                } else {
                    showToast("选择现金支付失败，请重试!");
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        // This screen always sends payStyle as 0, next to the order id.
        jsonObject.put("payStyle", 0);
        cashPayFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/order/yzc_pay_driver_with_cash", jsonObject.toJSONString());
    }
}
