/*
 * Lets a driver reset the password with an SMS code. onCreate wires two text buttons. The code
 * button asks the server to send a code and, on success, locks itself while a background
 * CountdownTask counts a label from 60 down to 0. The verify button submits the code plus the
 * signed password. Ticks travel from the worker thread to the UI through handler as MSG_NUM
 * messages, which handleMessage turns into label text; onDestroy stops the task and drains the
 * handler so no tick lands after teardown.
 */
package com.torretro.dazhongcx.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ClickUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.sign.SignUtil;
import com.torretro.dazhongcx.yuez.R;

public class VertifyCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView smsCodeView;
    private TextView verifyView;
    private EditText smsCodeEdit;
    private EditText passwordEdit;

    /**
     * Read from UserSession once in initData and reused by both server requests.
     */
    private String phone;
    private Integer cid;
    /**
     * After checkOrderStatus this holds the signed form of the typed password, not the plain text.
     */
    private String password;
    private String smsCode;

    private ActivityMessageHandler handler;

    /**
     * The current ticking task, or null once stopCountdown has run; each startCountdown replaces
     * it with a fresh instance.
     */
    private CountdownTask countdownTask;


    private void initViews() {
        smsCodeView = findViewById(R.id.tv_sms_code);
        verifyView = findViewById(R.id.tv_vertify);

        smsCodeEdit = findViewById(R.id.et_sms_code);
        passwordEdit = findViewById(R.id.et_password);

    }

    private void initData() {
        // The handler must exist before any countdown starts, since CountdownTask posts every tick
        // through it.
        handler = new ActivityMessageHandler(this);

        cid = DriverDataManager.getInstance().getCid();
        phone = UserSession.getInstance().getPhone();
    }

    private void bindListeners() {
        smsCodeView.setOnClickListener(this);
        verifyView.setOnClickListener(this);
    }

    /**
     * reset() is called before start(), and Thread.start makes the new thread see seconds = 60.
     */
    private void startCountdown() {
        countdownTask = new CountdownTask();
        Thread thread = new Thread(countdownTask);
        countdownTask.reset();
        thread.start();
    }


    private void getVertifyCode() {
        BaseApp.getBaseApplication().getApiClient().queryPhoneAccount(phone, cid,
            new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String s) {

                    BaseEntity baseEntity = BaseEntity.parse(s, BaseEntity.class);

                    // If the response can't be parsed, nothing changes and the code button stays
                    // enabled.
                    if (baseEntity == null) {
                        return;
                    }

                    // A success of 0 means the code was sent, so the button is greyed and disabled
                    // until handleMessage re-enables it at the 0 tick.
                    if (baseEntity.getSuccess() == 0) {

                        smsCodeView.setEnabled(false);
                        smsCodeView.setBackgroundResource(R.drawable.shape_verifycodebtn_round_gray);
                        startCountdown();

                    } else {

                        showToast(baseEntity.getMsg());

                    }

                }
            });
    }



    public void checkOrderStatus() {
        // Both inputs are trimmed; no emptiness check is made here, so blank values reach the
        // server as they are.
        smsCode = smsCodeEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        // The password is signed before sending, and the field keeps only the signed value.
        String tempPassword = SignUtil.signWithOptionalKey(password, true);
        password = tempPassword;

        BaseApp.getBaseApplication().getApiClient().resetPasswordByCode(phone, cid, smsCode, password,
            new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String s) {

                    BaseEntity baseEntity = BaseEntity.parse(s, BaseEntity.class);

                    Logger.print("----------验证验证码和密码--------");
                    Logger.print(baseEntity == null ? "baseEntity is null" : baseEntity.toString());

                    if (baseEntity == null) {
                        return;
                    }

                    if (baseEntity.getSuccess() == 0) {

                        BaseApp.getBaseApplication().getUiHelper()
                            .openActivity(VertifyCodeActivity.this, UpdateDriverInfoActivity.class);
                        AppActivityStack.getInstance().finishTopActivity();

                    } else {
                        showToast(baseEntity.getMsg());
                    }

                }
            });

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log("VertifyCodeActivity", "ApiAsyncIDs = " + msg.what);

        Logger.print("-------------VertifyCodeActivity onRefresh---------------");
        Logger.print(msg.obj.toString());

        // Only countdown ticks are handled here. msg.obj is the boxed remaining seconds, so the
        // label shows "60", "59" and so on until "0" restores the blue, enabled button.
        if (msg.what == CountdownTask.MSG_NUM) {

            //判断是否已经到达最后一秒
            if (msg.obj.toString().equals("0")) {

                smsCodeView.setEnabled(true);
                smsCodeView.setBackgroundResource(R.drawable.shape_verifycodebtn_round_blue);
                smsCodeView.setText(getString(R.string.retrieve));

            } else {

                smsCodeView.setText(msg.obj.toString());

            }
        }
    }

    public void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.stop();
            countdownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The click is logged before the fast-click filter, so suppressed double taps are still
        // recorded.
        ClickLogger.trackViewClick(v);
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sms_code:

                getVertifyCode();

                break;

            case R.id.tv_vertify:

                checkOrderStatus();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertity_code);

        initViews();
        initData();
        bindListeners();
    }

    /**
     * Counts from 60 to 0 on a worker thread, posting one MSG_NUM message per second through the
     * activity's handler.
     */
    class CountdownTask implements Runnable {

        public static final int MSG_NUM = 65536;

        int seconds = 60;

        /**
         * Read and written only under the task's monitor, which is what lets stop() end the loop
         * without a race.
         */
        private boolean stopped;

        /**
         * Once this returns no further tick is posted, and the loop exits.
         */
        public synchronized void stop() {
            stopped = true;
            seconds = 0;
        }

        public void reset() {
            seconds = 60;
        }

        @Override
        public void run() {
            // Trace: with seconds 60 it sleeps 1 s, posts 60 and becomes 59; this repeats down to
            // posting 0, after which seconds is -1 and the loop ends, giving 61 ticks in about 61
            // s.
            while (seconds >= 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short; the finally block still posts the
                    // tick, so the count goes on.
                    e.printStackTrace();
                } finally {
                    // The stopped check and the post share the monitor with stop(), so a stop
                    // either comes before this tick, and none is posted, or after it.
                    synchronized (this) {
                        if (stopped) {
                            return;
                        }
                        handler.obtainMessage(MSG_NUM, seconds).sendToTarget();
                        seconds--;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The task is stopped first and the queue cleared afterwards, so ticks posted just before
        // stopping are discarded as well.
        stopCountdown();
        handler.removeCallbacksAndMessages(null);
    }
}
