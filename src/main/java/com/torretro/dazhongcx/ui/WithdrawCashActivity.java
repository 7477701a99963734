/*
 * Shows the account balance and submits a cash withdrawal that needs an SMS code and a password.
 * loadData runs on every onStart and again after each submit. It posts the saved phone, then fills
 * the balance label, the amount hint and a default amount from the reply. withdrawCash checks the
 * form and the loaded balance, then posts the amount, code and signed password; on success 0 it
 * calls AppActivityStack's finishActivity. The code button counts down through a TimerThread that
 * sends one tick per second to the handler, which updates the button.
 */
package com.torretro.dazhongcx.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.sign.SignUtil;
import com.torretro.dazhongcx.yuez.R;

import java.math.BigDecimal;

/**
 * 提现
 * */
public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener{

    private TextView balanceTv;
    private TextView smsCodeTv;
    private TextView withdrawCashTv;
    private EditText cashWithdrawalEt;
    private EditText smsCodeEt;
    private EditText passwordEt;

    private String phone;
    /**
     * Set only in withdrawCash just before the request is built.
     */
    private String code;
    /**
     * Stays 0 until a balance reply succeeds, so a submit made before that stops at the no-balance
     * toast.
     */
    private double balance;

    /**
     * A new thread is made each time a code is issued; the onCreate instance is not started.
     */
    private TimerThread timerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdraw_cash);

        timerThread = new TimerThread();
        initLocalData();
        initView();
    }

    private void initLocalData(){
        SharedPreferences sp_data = getSharedPreferences("yuezu_data", MODE_PRIVATE);
        phone = sp_data.getString("phone",null);
    }

    private void initView(){
        balanceTv = (TextView) findViewById(R.id.tv_balance);
        withdrawCashTv = (TextView) findViewById(R.id.tv_withdraw_cash);
        cashWithdrawalEt = (EditText) findViewById(R.id.et_cash_withdrawal);
        smsCodeTv = (TextView) findViewById(R.id.tv_sms_code);
        smsCodeEt = (EditText) findViewById(R.id.et_sms_code);
        passwordEt = (EditText) findViewById(R.id.et_password);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back to this screen refreshes the balance and overwrites
        // the amount field.
        loadData();
        event();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timerThread != null){
            // Ends a running countdown within about a second; on a thread that was never started
            // it only changes the field.
            timerThread.clearTimer();
        }
    }

    private void loadData(){

        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                if (!TextUtils.isEmpty(result)){
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");

                    if (success == 0){

                        // 获取账户余额成功
                        balanceTv.setText("￥" + BigDecimal.valueOf(json.getDoubleValue("money")).stripTrailingZeros().toPlainString());

                        balance = json.getDoubleValue("money");

                        // The hint is 80% of the balance as a raw double, so a balance of 12.5
                        // gives 10.0. The field text is the balance cut to an int, ￥12, and any
                        // text hides the hint.
                        cashWithdrawalEt.setHint("当前账户最高可提现" + balance * 0.8 + "元");
                        cashWithdrawalEt.setText("￥" + (int) balance);

                    }else {
                        showToast(msg);
                    }
                }else {
                    showToast("提现失败，请重试!");
                }
            }
        });

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone",phone);
        dataFromRemote.execute("http://service.example:12015/api/m/user/account/checkBalance",jsonObject.toJSONString());
    }

    /**
     * Called on every onStart; setting the same listener again replaces it, so one tap is handled
     * once.
     */
    private void event(){
        withdrawCashTv.setOnClickListener(this);
        smsCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_withdraw_cash:
                withdrawCash();
                break;
            case R.id.tv_sms_code:
                getSmsCode();
                break;
        }
    }

    private void withdrawCash(){
        // The ￥ prefix written by loadData is removed first, so a field holding only "￥" counts as
        // empty.
        if (TextUtils.isEmpty(cashWithdrawalEt.getText().toString().trim().replace("￥",""))){
            showToast("提现金额不能为空!");
        }else if (TextUtils.isEmpty(smsCodeEt.getText().toString().trim())){
            showToast("验证码不能为空!");
        }else if (smsCodeEt.getText().toString().trim().length() != 4){
            showToast("验证码长度为4!");
        }else if (passwordEt.getText().toString().trim().length() < 6){
            showToast("密码长度至少6位!");
        }else if (TextUtils.isEmpty(passwordEt.getText().toString().trim())){
            showToast("密码不能为空!");
        }else if (balance == 0){
            showToast("账户没有余额!");
        }else if (balance < 2){
            showToast("提现金额不低于2元!");
        }else {
            code = smsCodeEt.getText().toString().trim();

            WaitingDataFromRemote cashFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
                @Override
                public void onResponseResult(String result) {
                    try {
                        // A reply that cannot be parsed or read, such as an empty result, falls to
                        // the catch and shows the retry toast.
                        JSONObject json = JSONObject.parseObject(result);

                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");

                        if (success == 0){
                            showToast("提现成功!");
                            AppActivityStack.getInstance().finishActivity();
                        }else {
                            showToast(msg);
                        }
                    }catch (Exception e){
                        showToast("提现失败，请重试!");
                        e.printStackTrace();
                    }
                }
            });

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone",phone);
            // The ￥ is removed, then the text is parsed and cut to an int, so "￥12.9" sends 12.
            jsonObject.put("money",(int) Double.parseDouble(cashWithdrawalEt.getText().toString().trim().replace("￥","")));
            jsonObject.put("code",code);
            // The raw password is passed through SignUtil.signWithOptionalKey with flag true, and
            // only its result is sent.
            jsonObject.put("password", SignUtil.signWithOptionalKey(passwordEt.getText().toString().trim(),true));
            cashFromRemote.execute("http://service.example:12015/api/m/user/account/cash",jsonObject.toJSONString());

            // 更新账户余额
            loadData();
        }
    }

    /**
     * Requests a code for the saved phone; on success 0 it disables the button and starts a fresh
     * countdown.
     */
    private void getSmsCode(){

        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                try {
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");

                    if (success == 0){
                        smsCodeTv.setEnabled(false);
                        smsCodeTv.setBackgroundResource(R.drawable.btn_achieve_code_select);

                        // 线程只能启动一次，每次重新计时都新建
                        timerThread = new TimerThread();
                        // Needed here because timer has no initializer and starts at 0; without it
                        // the thread would send a single 0 tick after one second and end.
                        timerThread.resetTimer();
                        timerThread.start();

                    }else {
                        showToast(msg);
                    }
                }catch (Exception e){
                    showToast("获取短信验证码失败，请重试!");
                    e.printStackTrace();
                }
            }
        });

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone",phone);

        dataFromRemote.execute("http://service.example:12015/api/nm/sCode/get",jsonObject.toJSONString());
    }

    /**
     * Built on the main thread during construction, so handleMessage runs there. Each message
     * carries the seconds left, and 0 re-enables and relabels the button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.obj.toString().equals("0")) {
                smsCodeTv.setEnabled(true);
                smsCodeTv.setBackgroundResource(R.drawable.btn_achieve_code);
                smsCodeTv.setText("重新获取");
            }else {
                smsCodeTv.setText(msg.obj.toString() );
            }
        }
    };

    //定时器线程
    class TimerThread extends Thread {

        /**
         * Defaults to 0, so resetTimer must run before start to get a countdown.
         */
        private int timer;

        public void run() {
            // After a reset the loop sends 60 down to 0, 61 messages a second apart, then exits
            // once the count drops below 0.
            while (timer >= 0) {
                try {
                    //sleep是以毫秒为单位，但不一定是准确的
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.obj = timer;
                handler.sendMessage(msg);//msg只传一个int
                --timer;
            }
        }

        //清除定时器
        public void clearTimer(){
            timer = 0;
        }

        //重置定时器
        public void resetTimer(){
            timer = 60;
        }
    }
}
