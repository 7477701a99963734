/*
 * Resets a forgotten password with two server calls: one sends an SMS code to the entered phone,
 * the other submits the phone, code and new password. A successful code request disables the code
 * button and runs a TimeThread on a background thread. Once a second, that thread posts the
 * remaining count to the handler, which writes it on the button. The counter i is shared by the
 * thread, stopThread() and onDestroy(), all under the TimeThread's lock. A value below zero ends
 * the loop, while 0 lets one last tick re-enable the button.
 */
package com.torretro.dazhongcx.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.yuez.R;

public class ForgetPasswordActivity extends BaseActivity {

    private EditText et_fphone;
    private EditText et_fcode;
    private EditText et_fpassword;
    private EditText et_rpassword;
    private TextView tv_fcode;
    private Button bt_submit;

    /**
     * Holds the most recent request; each button press replaces it with a new one.
     */
    private WaitingDataFromRemote dataFromRemote = null;
    // 日志标志
    private static final String LTAG = ForgetPasswordActivity.class.getSimpleName();
    /**
     * Null until the first successful code request; each later success replaces it with a new
     * counter.
     */
    private TimeThread threadTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword);
        init();
    }

    @Override
    protected void onDestroy() {
        // Setting i to -1 under the lock the loop also takes makes the thread stop at its next
        // check without posting. Removing the queued messages keeps the handler from touching
        // views after destroy.
        if (threadTime != null) {
            synchronized (threadTime) {
                threadTime.i = -1;
            }
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init() {
        et_fphone = (EditText) findViewById(R.id.et_fphone);
        et_fcode = (EditText) findViewById(R.id.et_fcode);
        et_fpassword = (EditText) findViewById(R.id.et_fpassword);
        et_rpassword = (EditText) findViewById(R.id.et_rpassword);
        tv_fcode = (TextView) findViewById(R.id.tv_fcode);
        tv_fcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goSubmit();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String edphone = et_fphone.getText().toString().trim();
        // The phone must be exactly 11 digits after trimming. A 10-digit number or one containing
        // a space gets a toast and no request is sent.
        if (edphone.length() == 11 && edphone.matches("[0-9]+")) {// 校验手机号
            dataFromRemote = new WaitingDataFromRemote(ForgetPasswordActivity.this, new OnResponseResultListener() {

                @Override
                public void onResponseResult(String result) {
                    Log.v(LTAG, "---忘记密码，获取验证码---" + result);
                    // A null or malformed reply throws while parsing or reading fields and lands
                    // in the catch, which shows the retry toast.
                    try {
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        String msg = json.getString("msg");
                        if (success == 0) {
                            // The button stays disabled until the countdown posts 0.
                            tv_fcode.setEnabled(false);
                            tv_fcode.setBackgroundResource(R.drawable.btn_achieve_code_select);
                            toStartTimeThread();
                        } else {
                            toast(msg);
                        }
                    } catch (Exception e) {
                        toast("获取短信验证码失败，请重试!");
                        e.printStackTrace();
                    }
                }
            });
            JSONObject json = new JSONObject();
            json.put("phone", edphone);
            dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/sCode/get", json.toJSONString());
        } else {
            toast("请输入正确的手机号码");
        }
    }

    /**
     * 提交修改密码
     */
    private void goSubmit() {
        String edPhone = et_fphone.getText().toString().trim();
        String edcode = et_fcode.getText().toString().trim();
        String edpassword = et_fpassword.getText().toString().trim();
        String edrpassword = et_rpassword.getText().toString().trim();

        // Fields are checked in screen order and only the first empty one is reported. For
        // example, a filled phone with an empty code gives the prompt to get a code.
        if (edPhone != null && !edPhone.equals("")) {
            if (edcode != null && !edcode.equals("")) {
                if (edpassword != null && !edpassword.equals("")) {
                    if (edrpassword != null && !edrpassword.equals("")) {
                        // Both passwords must match exactly after trimming before anything is
                        // sent.
                        if (!edpassword.equals(edrpassword)) {
                            toast("两次输入密码不一致，请确认");
                        } else {
                            dataFromRemote = new WaitingDataFromRemote(ForgetPasswordActivity.this,
                                    new OnResponseResultListener() {

                                        @Override
                                        public void onResponseResult(String result) {
                                            Log.v(LTAG, "---忘记密码，提交---" + result);
                                            try {
                                                JSONObject json = JSONObject.parseObject(result);
                                                int success = json.getIntValue("success");
                                                String msg = json.getString("msg");
                                                if (success == 0) {
                                                    // Stops the countdown before leaving. stopThread
                                                    // sets i to 0, so the thread posts one final 0 and
                                                    // then exits.
                                                    reRegister();
                                                    AppActivityManager.getAppManager().finishActivity();
                                                    toast("密码修改成功!");
                                                } else {
                                                    toast(msg);
                                                }
                                            } catch (Exception e) {
                                                toast("密码修改失败，请重试!");
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("phone", edPhone);
                            // The new password is sent as typed, after trimming.
                            jsonObject.put("password", edpassword);
                            // businessType is always 1 for this request.
                            jsonObject.put("businessType", 1);
                            jsonObject.put("code", edcode);
                            dataFromRemote
                                    .execute("http://api.example:12015/dzcx_cz/nm/regist/forget", jsonObject.toJSONString());
                        }
                    } else {
                        toast("请再次输入密码");
                    }
                } else {
                    toast("请输入密码");
                }
            } else {
                toast("请先获取验证码");
            }
        } else {
            toast("请输入手机号码");
        }

    }

    /**
     * 倒计时
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // msg.obj is the Integer counter. Its text "0" marks the end of the countdown and
            // re-enables the button; any other value is shown as the remaining seconds.
            if (msg.obj.toString().equals("0")) {
                tv_fcode.setEnabled(true);
                tv_fcode.setText("重新获取");
            } else {
                tv_fcode.setText(msg.obj.toString());
            }
        }
    };

    /**
     * 开启线程倒计时
     */
    public void toStartTimeThread() {
        threadTime = new TimeThread();
        Thread thread = new Thread(threadTime);
        thread.start();
    }

    /**
     * 停止线程
     */
    public void reRegister() {
        if (threadTime != null) {
            threadTime.stopThread();
        }
    }

    /**
     * 倒计时线程
     */
    class TimeThread implements Runnable {
        /**
         * Starts at 60 and drops by one each tick. It is volatile so the while test sees values
         * written by stopThread and onDestroy.
         */
        volatile int i = 60;

        @Override
        public void run() {
            // Trace: after 1 s it posts 60, then 59, and so on down to 0. Then i becomes -1 and
            // the loop ends, so 61 messages arrive over about 61 seconds.
            while (i >= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (this) {
                    // Checking i again under the lock catches a -1 written by onDestroy during the
                    // sleep, so nothing is posted after destroy.
                    if (i < 0) {
                        break;
                    }
                    android.os.Message msg = new android.os.Message();
                    msg.obj = i;
                    handler.sendMessage(msg);
                    i--;
                }
            }
        }

        public synchronized void stopThread() {
            // Setting 0 rather than a negative value lets the loop post one last 0, so the handler
            // re-enables the button.
            i = 0;
        }
    }
}
