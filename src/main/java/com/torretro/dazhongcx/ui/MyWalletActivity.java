/*
 * Wallet screen that shows the account balance and whether an Alipay and a WeChat account are
 * bound, and routes to the detail, binding and withdrawal screens. onCreate reads the stored phone
 * and binds the views. Every onStart posts that phone to the balance endpoint and attaches the
 * click handlers. The reply fills the balance and each account row and sets isBindAlipay and
 * isBindWechat, which onClick later passes to the binding screens.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.yuez.R;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    private TextView detailTv, balanceTv, alipayAccountTv, wechatAccountTv, bindAlipayTv,
        bindWechatTv;
    private TextView withdrawCashTv;
    private RelativeLayout alipayRl, wechatRl;
    private String phone;
    /**
     * Both flags stay false until a successful reply arrives, so a tap on a row before then sends
     * false to the binding screen.
     */
    private boolean isBindAlipay;
    private boolean isBindWechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        // initLocalData must run before onStart's loadData, which sends phone.
        initLocalData();
        initView();
    }

    private void initLocalData() {
        SharedPreferences sharedPreferences = getSharedPreferences("yuezu_data", MODE_PRIVATE);
        phone = sharedPreferences.getString("phone", null);
    }

    private void initView() {
        detailTv = (TextView) findViewById(R.id.tv_detail);
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        withdrawCashTv = (TextView) findViewById(R.id.tv_withdraw_cash);
        alipayAccountTv = (TextView) findViewById(R.id.tv_alipay_account);
        wechatAccountTv = (TextView) findViewById(R.id.tv_wechat_account);
        bindAlipayTv = (TextView) findViewById(R.id.tv_bind_alipay);
        bindWechatTv = (TextView) findViewById(R.id.tv_bind_wechat);
        alipayRl = (RelativeLayout) findViewById(R.id.rl_alipay);
        wechatRl = (RelativeLayout) findViewById(R.id.rl_wechat);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning from a binding or withdrawal screen refreshes the
        // balance and binding state.
        loadData();
        // Setting the listeners again on each start only replaces the same handlers.
        event();
    }

    private void loadData() {
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new
            OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if (success == 0) {
                        String alipay = json.getString("aliPay");
                        String wechat = json.getString("wxPay");
                        // The balance is shown without trailing zeros: money 12.50 gives ￥12.5.
                        // Money 100.0 gives ￥100, because toPlainString avoids the 1E+2 form that
                        // stripTrailingZeros produces.
                        balanceTv.setText("￥" + BigDecimal.valueOf(
                            json.getDoubleValue("money")).stripTrailingZeros().toPlainString());
                        // An empty or absent aliPay marks the account unbound and offers the bind
                        // action; otherwise the account text is shown and unbind is offered.
                        if (TextUtils.isEmpty(alipay)) {
                            isBindAlipay = false;
                            alipayAccountTv.setText(R.string.unbinding);
                            bindAlipayTv.setText(R.string.bind);
                        } else {
                            isBindAlipay = true;
                            alipayAccountTv.setText(alipay);
                            bindAlipayTv.setText(R.string.unbind);
                        }
                        // The same rule applies to wxPay.
                        if (wechat == null || TextUtils.isEmpty(wechat)) {
                            isBindWechat = false;
                            wechatAccountTv.setText(R.string.unbinding);
                            bindWechatTv.setText(R.string.bind);
                        } else {
                            isBindWechat = true;
                            wechatAccountTv.setText(wechat);
                            bindWechatTv.setText(R.string.unbind);
                        }
                    } else {
                        // A nonzero success shows the server msg and leaves the previous texts and
                        // flags unchanged.
                        toast(msg);
                    }
                } else {
                    toast("获取账户信息失败!");
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        dataFromRemote.execute("http://server.example:12015/dzcx_cz/m/user/account/checkBalance",
            jsonObject.toJSONString());
    }

    private void event() {
        detailTv.setOnClickListener(this);
        withdrawCashTv.setOnClickListener(this);
        alipayRl.setOnClickListener(this);
        wechatRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the four registered ones match no case and do nothing.
        switch (v.getId()) {
            case R.id.tv_detail:
                Intent accountDetailIntent = new Intent(this, AccountDetailActivity.class);
                startActivity(accountDetailIntent);
                break;
            case R.id.rl_alipay:
                Intent alipayIntent = new Intent(this, AlipayActivity.class);
                // Carries the current bind state under the key isBindAlipay.
                alipayIntent.putExtra("isBindAlipay", isBindAlipay);
                startActivity(alipayIntent);
                break;
            case R.id.rl_wechat:
                Intent wechatIntent = new Intent(this, WechatActivity.class);
                wechatIntent.putExtra("isBindWechat", isBindWechat);
                startActivity(wechatIntent);
                break;
            case R.id.tv_withdraw_cash:
                Intent withdrawCashIntent = new Intent(this, WithdrawCashActivity.class);
                startActivity(withdrawCashIntent);
                break;
        }
    }
}
