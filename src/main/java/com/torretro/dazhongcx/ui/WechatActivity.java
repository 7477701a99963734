/*
 * Lets the user bind or unbind a wallet account. The boolean intent extra "isBindWechat" decides
 * which of two layouts initView inflates. Only that layout's widget fields are filled, and the
 * others stay null. event() in onStart wires listeners for the widgets that exist, and onClick
 * routes each tap to a method that validates the form and then posts a JSON body through
 * WaitingDataFromRemote. A reply with success 0 shows a toast and calls AppActivityManager's
 * finishActivity. Requesting an SMS code starts a TimerThread whose per-second messages reach the
 * handler, which shows a 60-to-0 countdown on the code button.
 */
package com.torretro.dazhongcx.ui;

import android.content.SharedPreferences;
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
 * 微信钱包
 * */
public class WechatActivity extends BaseActivity implements View.OnClickListener{

    // 已绑定微信钱包
    private TextView smsCodeTv;
    private EditText smsCodeEt;
    private EditText passwordEt;
    private EditText phoneEt;
    private EditText wechatAccountEt;
    /**
     * Filled only by the unbind branch of initView; event() tests unbindBtn for null to tell which
     * layout is active.
     */
    private Button unbindBtn;

    // 未绑定微信钱包
    private EditText accountNameEt;
    /**
     * Filled only in the bind layout, while wechatAccountEt is filled by both branches and so is
     * always set.
     */
    private Button bindBtn;

    // 公共
    private boolean isBindWechat;
    /**
     * Read from the "yuezu_data" preferences and null if nothing was saved; the bind and SMS
     * requests send it as-is.
     */
    private String phone;

    /**
     * Replaced by a fresh thread each time a code is issued; the instance made in onCreate is not
     * started, but it gives onDestroy a non-null target.
     */
    private TimerThread timerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        timerThread = new TimerThread();

        // Must run before initView, which branches on the flag it sets.
        initDeliverData();
        initLocalData();
        initView();
    }

    private void initDeliverData(){
        isBindWechat = getIntent().getBooleanExtra("isBindWechat",false);
    }

    private void initLocalData(){
        SharedPreferences sp_data = getSharedPreferences("yuezu_data", MODE_PRIVATE);
        phone = sp_data.getString("phone",null);
    }

    private void initView(){
        if (isBindWechat){
            setContentView(R.layout.activity_unbind_wechat);

            wechatAccountEt = (EditText) findViewById(R.id.et_wechat_account);
            phoneEt = (EditText) findViewById(R.id.et_phone);
            smsCodeEt = (EditText) findViewById(R.id.et_sms_code);
            smsCodeTv = (TextView) findViewById(R.id.tv_sms_code);
            passwordEt = (EditText) findViewById(R.id.et_password);
            unbindBtn = (Button) findViewById(R.id.btn_unbind);
        }else {
            setContentView(R.layout.activity_bind_wechat);

            accountNameEt = (EditText) findViewById(R.id.et_account_name);
            wechatAccountEt = (EditText) findViewById(R.id.et_wechat_account);
            bindBtn = (Button) findViewById(R.id.btn_bind);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so listeners are set again each time; setting the same listener
        // replaces it rather than adding a second.
        event();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (timerThread != null){
            // Drops the count to 0, so a running loop sends one last 0 tick and ends within about
            // a second.
            timerThread.clearTimer();
        }
    }

    private void event(){
        if (unbindBtn != null){
            smsCodeTv.setOnClickListener(this);
            unbindBtn.setOnClickListener(this);
        }
        if (bindBtn != null){
            bindBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only ids wired in event() can arrive; any other id falls through with no action.
        switch (v.getId()){
            case R.id.btn_bind:
                tryBindWechat();
                break;
            case R.id.tv_sms_code:
                getSmsCode();
                break;
            case R.id.btn_unbind:
                tryUnbindWechat();
                break;
        }
    }

    private void tryBindWechat(){
        // Checks stop at the first failure, so only one toast shows; text is trimmed, so
        // whitespace-only input counts as empty.
        if (TextUtils.isEmpty(accountNameEt.getText().toString().trim())){
            toast("账户名不能为空!");
        }else if (TextUtils.isEmpty(wechatAccountEt.getText().toString().trim())){
            toast("微信账号不能为空!");
        }else {
            // type 2 is sent as a fixed value in both the bind and the unbind requests.
            int type = 2;
            String account = wechatAccountEt.getText().toString().trim();
            String accountName = accountNameEt.getText().toString().trim();
            String bankName = "微信支付";

            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
                @Override
                public void onResponseResult(String result) {
                    // An empty result means the request failed; otherwise success 0 means bound,
                    // and any other value shows the server's msg.
                    if (!TextUtils.isEmpty(result)){
                        JSONObject json = JSONObject.parseObject(result);

                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");

                        if (success == 0){

                            toast("微信钱包绑定成功!");
                            AppActivityManager.getAppManager().finishActivity();

                        }else {
                            toast(msg);
                        }
                    }else {
                        toast("微信钱包绑定失败，请重试!");
                    }
                }
            });

            // The phone sent is the saved one from preferences, not one typed on this screen.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone",phone);
            jsonObject.put("type",type);
            jsonObject.put("account",account);
            jsonObject.put("accountName",accountName);
            jsonObject.put("bankName",bankName);
            dataFromRemote.execute("http://service.example:12015/api/m/user/account/binding",jsonObject.toJSONString());
        }
    }

    private void tryUnbindWechat(){
        // For example, a 10-digit phone stops at the length check; the code must be exactly 4
        // characters and the password at least 6 after trimming.
        if (TextUtils.isEmpty(wechatAccountEt.getText().toString().trim())){
            toast("微信钱包账号不能为空!");
        }else if (TextUtils.isEmpty(phoneEt.getText().toString().trim())){
            toast("手机号码不能为空!");
        }else if (phoneEt.getText().toString().trim().length() != 11){
            toast("手机号码长度为11!");
        }else if (TextUtils.isEmpty(smsCodeEt.getText().toString().trim())){
            toast("验证码不能为空!");
        }else if (smsCodeEt.getText().toString().trim().length() != 4){
            toast("验证码长度为4!");
        }else if (TextUtils.isEmpty(passwordEt.getText().toString().trim())){
            toast("密码不能为空!");
        }else if (passwordEt.getText().toString().trim().length() < 6){
            toast("密码长度不小于6!");
        }else {
            // Shadows the field: unbinding sends the number typed into the form, not the saved
            // one.
            String phone = phoneEt.getText().toString().trim();
            String password = passwordEt.getText().toString().trim();
            String code = smsCodeEt.getText().toString().trim();
            int type = 2;

            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
                @Override
                public void onResponseResult(String result) {
                    if (!TextUtils.isEmpty(result)){
                        JSONObject json = JSONObject.parseObject(result);

                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");

                        if (success == 0){

                            toast("微信钱包解绑成功!");
                            AppActivityManager.getAppManager().finishActivity();

                        }else {
                            toast(msg);
                        }
                    }else {
                        toast("微信钱包解绑失败，请重试!");
                    }
                }
            });

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone",phone);
            // The raw password is passed through PasswordUtil.Md5Enerate with flag true, and only
            // its result is put in the body.
            jsonObject.put("password", PasswordUtil.Md5Enerate(password,true));
            jsonObject.put("code",code);
            jsonObject.put("type",type);
            dataFromRemote.execute("http://service.example:12015/api/m/user/account/unbinding",jsonObject.toJSONString());
        }
    }

    /**
     * Requests a code for the saved phone. A reply that cannot be parsed or read lands in the
     * catch and shows the retry toast.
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
                        // Keeps the button disabled until the handler sees the 0 tick, so no
                        // second request can start while a countdown runs.
                        smsCodeTv.setEnabled(false);
                        smsCodeTv.setBackgroundResource(R.drawable.btn_achieve_code_select);

                        // 线程只能启动一次，每次重新计时都新建
                        timerThread = new TimerThread();
                        // Sets the count to 60 before start, so the loop sends 60, 59 … 0, one per
                        // second, 61 messages in all.
                        timerThread.resetTimer();
                        timerThread.start();

                    }else {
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

        dataFromRemote.execute("http://service.example:12015/api/nm/sCode/get",jsonObject.toJSONString());
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * smsCodeTv. msg.obj is the boxed int from TimerThread: "0" re-enables and relabels the
     * button, and any other value is shown as the seconds left.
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
         * Starts at 60, so a thread started without resetTimer still counts a full minute.
         */
        private int timer = 60;

        public void run() {
            // Each pass sleeps first, so the first tick arrives about a second after start. An
            // interrupt only cuts that wait short, and the tick is still sent.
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
            // Set to 0 rather than below it, so the loop still sends a 0 tick, which the handler
            // uses to restore the button.
            timer = 0;
        }

        //重置定时器
        public void resetTimer(){
            timer = 60;
        }
    }
}
