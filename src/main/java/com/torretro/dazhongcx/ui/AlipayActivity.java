/*
 * Lets the user bind or unbind an Alipay payout account, choosing the form from the isBindAlipay
 * intent extra. onCreate reads that flag and the stored phone, then inflates one of two layouts,
 * and onStart wires click listeners only for the views that layout has. Bind and unbind check the
 * form fields, post a JSON body through WaitingDataFromRemote and act on the reply's success
 * field, where 0 means success. Requesting an SMS code starts TimerThread, which posts a countdown
 * to the handler so the code button stays disabled until the count reaches zero.
 */
package com.torretro.dazhongcx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.PasswordUtil;
import com.torretro.dazhongcx.yuez.R;

/**
 * Acts as its own OnClickListener, so onClick dispatches every button by view id.
 */
public class AlipayActivity extends BaseActivity implements View.OnClickListener{
    private EditText accountNameEt;
    private EditText alipayAccountEt;
    private EditText phoneEt;
    private EditText smsCodeEt;
    private EditText passwordEt;
    private TextView smsCodeTv;
    private Button unbindBtn;
    private Button bindBtn;

    /**
     * True shows the unbind form; false, which is also the default when the extra is absent, shows
     * the bind form.
     */
    private boolean isBindAlipay;
    /**
     * Read from the yuezu_data preferences and used by the bind and SMS code requests; it is null
     * if no phone was ever saved.
     */
    private String phone;
    /**
     * Created in onCreate and replaced in getSmsCode once it has been started, since a Thread can
     * run only once.
     */
    private TimerThread timerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        timerThread = new TimerThread();

        // Order matters: initView branches on isBindAlipay, so the intent has to be read first.
        initDeliverData();
        initLocalData();
        initView();
    }

    private void initDeliverData(){
        isBindAlipay = getIntent().getBooleanExtra("isBindAlipay",false);
    }

    private void initLocalData(){
        phone = getSharedPreferences("yuezu_data", Activity.MODE_PRIVATE).getString("phone",null);
    }

    /**
     * Only the chosen layout's views are looked up, and the other form's fields stay null. That is
     * why event checks the buttons for null and each click handler touches only its own form's
     * fields.
     */
    private void initView(){
        if(isBindAlipay){
            setContentView(R.layout.activity_unbind_alipay);

            alipayAccountEt = (EditText) findViewById(R.id.et_alipay_account);
            phoneEt = (EditText) findViewById(R.id.et_phone);
            smsCodeEt = (EditText) findViewById(R.id.et_sms_code);
            smsCodeTv = (TextView) findViewById(R.id.tv_sms_code);
            passwordEt = (EditText) findViewById(R.id.et_password);
            unbindBtn = (Button) findViewById(R.id.btn_unbind);
        } else{
            setContentView(R.layout.activity_bind_alipay);

            accountNameEt = (EditText) findViewById(R.id.et_account_name);
            alipayAccountEt = (EditText) findViewById(R.id.et_alipay_account);
            bindBtn = (Button) findViewById(R.id.btn_bind);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart; setting the same listener again just replaces it, so repeated
        // calls are harmless.
        event();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // clearTimer sets the count to 0, so a running countdown sleeps once more, posts 0 and
        // then exits when the count drops to -1.
        if(timerThread != null){
            timerThread.clearTimer();
        }
    }

    private void event(){
        if(unbindBtn != null){
            smsCodeTv.setOnClickListener(this);
            unbindBtn.setOnClickListener(this);
        }

        if(bindBtn != null){
            bindBtn.setOnClickListener(this);
        }
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_bind:
                //绑定支付宝账户
                tryBindAlipay();
                break;
            case R.id.tv_sms_code:
                getSmsCode();
                break;
            case R.id.btn_unbind:
                tryUnbindAlipay();
                break;
        }
    }

    /**
     * Runs on the main thread, so TimerThread updates the code button through it. msg.obj is the
     * Integer count: 0 ends the countdown and re-enables the button, and any other value is shown
     * as the seconds left.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.obj.toString().equals("0")){
                smsCodeTv.setEnabled(true);
                smsCodeTv.setBackgroundResource(R.drawable.btn_achieve_code);
                smsCodeTv.setText("重新获取");
            }else{
                smsCodeTv.setText(msg.obj.toString());
            }
        }
    };

    class TimerThread extends Thread {
        private int timer = 60;

        public void run() {
            // Counts from 60 down to 0 inclusive with one message per second, which makes 61
            // messages over about 61 seconds; the final message carrying 0 re-enables the button.
            while (timer >= 0) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A new Message is built on each tick because the handler owns a message once it
                // has been sent.
                Message msg = new Message();
                msg.obj = timer;
                handler.sendMessage(msg);
                timer--;
            }
        }

        /**
         * Shortens the countdown instead of interrupting the sleep, so the thread ends within
         * about one more second.
         */
        public void clearTimer(){
            timer = 0;
        }

        /**
         * Called before start so that each new countdown begins at 60.
         */
        public void resetTimer(){
            timer = 60;
        }
    }

    /**
     * Account name is checked before the Alipay account, so that is the toast shown when both are
     * blank; the request is sent only when both are non-blank after trimming.
     */
    private void tryBindAlipay(){
        if(TextUtils.isEmpty(accountNameEt.getText().toString().trim())){
            toast("账户名不能为空!");
        }else if(TextUtils.isEmpty(alipayAccountEt.getText().toString().trim())){
            toast("支付宝账号不能为空!");
        }else{
            // type 1 and the fixed bank name mark this binding as an Alipay account in the request
            // body.
            int type = 1;
            String account = alipayAccountEt.getText().toString().trim();
            String accountName = accountNameEt.getText().toString().trim();
            String bankName = "支付宝";

            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
                @Override
                public void onResponseResult(String result) {
                    // An empty or null result counts as a failed request. Otherwise success 0
                    // calls AppActivityManager's finishActivity, and any other value shows the
                    // server's msg.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");

                        if(success == 0){
                            toast("支付宝绑定成功!");
                            AppActivityManager.getAppManager().finishActivity();
                        } else{
                            toast(msg);
                        }
                    } else {
                        toast("支付宝绑定失败，请重试!");
                    }
                }
            });

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("type", type);
            jsonObject.put("account", account);
            jsonObject.put("accountName", accountName);
            jsonObject.put("bankName", bankName);
            dataFromRemote.execute("http://api.example:12015/app/m/user/account/binding",jsonObject.toJSONString());
        }
    }

    /**
     * Checks run in order and stop at the first failure: account, then an 11-character phone, a
     * 4-character code, and a password of at least 6 characters. For example, a 10-digit phone
     * shows the length toast without the code being checked.
     */
    private void tryUnbindAlipay(){
        if(TextUtils.isEmpty(alipayAccountEt.getText().toString().trim())){
            toast("支付宝账号不能为空!");
        }else if(TextUtils.isEmpty(phoneEt.getText().toString().trim())){
            toast("手机号码不能为空!");
        }else if(phoneEt.getText().toString().trim().length() != 11){
            toast("手机号码长度为11!");
        }else if(TextUtils.isEmpty(smsCodeEt.getText().toString().trim())){
            toast("验证码不能为空!");
        }else if(smsCodeEt.getText().toString().trim().length() != 4){
            toast("验证码长度为4!");
        }else if(TextUtils.isEmpty(passwordEt.getText().toString().trim())){
            toast("密码不能为空!");
        }else if(passwordEt.getText().toString().trim().length() < 6){
            toast("密码长度不小于6!");
        }else{
            // This local phone comes from the form field and shadows the stored phone that the
            // bind and SMS requests use.
            String phone = phoneEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            String code = smsCodeEt.getText().toString().trim();
            int type = 1;

            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
                @Override
                public void onResponseResult(String result) {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");

                        if(success == 0){
                            toast("支付宝解绑成功!");
                            AppActivityManager.getAppManager().finishActivity();
                        } else{
                            toast(msg);
                        }
                    } else {
                        toast("支付宝解绑失败，请重试!");
                    }
                }
            });

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            // The password is sent as the output of PasswordUtil.Md5Enerate, not as typed text.
            jsonObject.put("password", PasswordUtil.Md5Enerate(password, true));
            jsonObject.put("code", code);
            jsonObject.put("type", type);
            dataFromRemote.execute("http://api.example:12015/app/m/user/account/unbinding",jsonObject.toJSONString());
        }
    }

    /**
     * Sends the stored phone, not the phone field, to request a code. The button is disabled only
     * after the server replies with success 0.
     */
    private void getSmsCode(){
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                // Any exception while reading the reply, including an empty or unparseable result,
                // falls through to the retry toast.
                try{
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");

                    if (success == 0) {
                        smsCodeTv.setEnabled(false);
                        smsCodeTv.setBackgroundResource(R.drawable.btn_achieve_code_select);

                        // a finished thread cannot be started again
                        if (timerThread.getState() != Thread.State.NEW) {
                            timerThread = new TimerThread();
                        }
                        // The reset is needed even for a fresh thread whose count was cleared
                        // before it was started.
                        timerThread.resetTimer();
                        timerThread.start();
                    } else{
                        toast(msg);
                    }
                }catch (Exception e){
                    toast("获取短信验证码失败，请重试!");
                    e.printStackTrace();
                }
            }
        });
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone",phone);
        dataFromRemote.execute("http://api.example:12015/app/nm/sCode/get",jsonObject.toJSONString());
    }
}
