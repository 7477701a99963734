/*
 * Resets a forgotten password using an SMS code. Requesting a code for a valid phone disables the
 * code button, turns it grey and starts a countdown thread. That thread sends a tick through api
 * each second, and handleMessage shows the seconds and re-enables the button at 0. submit checks
 * the phone, a 4-character code and matching passwords, then calls loginWithCode; on success it
 * stops the countdown and finishes the screen. onDestroy stops the countdown and clears queued
 * messages.
 */
package com.torretro.dazhongcx.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.ForgetPasswordEntity;
import com.torretro.dazhongcx.entity.ForgetSmsCodeEntity;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{

    private final String className = this.getClass().getSimpleName();

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText rePasswordEdit;
    private TextView codeButton;
    private Button submitButton;
    /**
     * Null when no countdown is active; cancelCountDown stops the task and clears this field.
     */
    private CountDownTask countDownTask;
    private ActivityMessageHandler api;

    private void initApi() {
        api = new ActivityMessageHandler(this);
    }

    private void initViews() {
        phoneEdit = (EditText)findViewById(R.id.et_fphone);
        codeEdit = (EditText)findViewById(R.id.et_fcode);
        passwordEdit = (EditText)findViewById(R.id.et_fpassword);
        rePasswordEdit = (EditText)findViewById(R.id.et_rpassword);
        codeButton = (TextView)findViewById(R.id.tv_fcode);
        submitButton = (Button)findViewById(R.id.bt_submit);
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logViewClick(v);
        switch (v.getId()) {
            case R.id.tv_fcode:
                requestSmsCode();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    private void setListeners() {
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Does nothing when no countdown is active, so the call in onDestroy after a successful submit
     * has no effect.
     */
    private void cancelCountDown() {
        if (countDownTask != null) {
            countDownTask.stop();
            countDownTask = null;
        }
    }

    private void requestSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        // Only exactly 11 digits pass: a 10-digit number or one starting with "+" is rejected
        // before any request is made.
        if (phone.length() != 11 || !phone.matches("[0-9]+")){
            showToast(getString(R.string.please_input_correct_number));
            return;
        }
        BaseApp.getBaseApplication().getApiClient().queryBusinessRecords(phone, 1, null, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                ForgetSmsCodeEntity entity = ForgetSmsCodeEntity.parse(response);
                if (entity.getSuccess() == 0) {
                    // The button is disabled before the countdown starts, and a disabled view
                    // receives no clicks until the final tick enables it again.
                    codeButton.setEnabled(false);
                    codeButton.setBackgroundResource(R.drawable.shape_verifycodebtn_round_gray);
                    startCountDown();
                } else
                    showToast(entity.getMsg());
            }
        });
    }

    private void submit() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String rePassword = rePasswordEdit.getText().toString().trim();
        int msg;
        // Checks run in order and msg takes the first failure. For example, a phone ending in a
        // letter fails the digit rule, and a 5-character code fails the length rule.
        if (TextUtils.isEmpty(phone))
            msg = R.string.please_input_number;
        else if (phone.length() != 11 || !phone.matches("[0-9]+"))
            msg = R.string.please_input_correct_number;
        else if (TextUtils.isEmpty(code))
            msg = R.string.empty_sms_code;
        else if (code.length() != 4)
            msg = R.string.input_4_sms_code;
        else if (TextUtils.isEmpty(password))
            msg = R.string.please_input_password;
        else if (TextUtils.isEmpty(rePassword))
            msg = R.string.please_input_password_again;
        else if (!password.equals(rePassword))
            msg = R.string.passwords_not_consistent;
        else {
            BaseApp.getBaseApplication().getApiClient().loginWithCode(phone, password, code, 1, new ApiResponseCallback(this) {
                        @Override
                        public void onSuccessResponse(String response) {
                            ForgetPasswordEntity  entity = ForgetPasswordEntity.parse(response);
                            if (entity.getSuccess() == 0) {
                                // The countdown is stopped before the screen is finished.
                                cancelCountDown();
                                BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
                                showToast(getString(R.string.change_password_success));
                            } else
                                showToast(entity.getMsg());
                        }
                    });
            return;
        }
        showToast(getString(msg));
    }

    // posts the seconds left (message 65536) once a second, down to 0
    class CountDownTask implements Runnable{
        /**
         * Starting at 60, the thread sleeps and then posts 60, 59 and so on down to 0, which makes
         * 61 ticks with the first one after a second.
         */
        int secondsLeft = 60;

        /**
         * volatile because stop is called from another thread while run reads this flag.
         */
        volatile boolean cancelled;

        /**
         * After stop, the thread can still sleep up to one second, then posts a final 0 tick and
         * exits.
         */
        public void stop() {
            secondsLeft = 0;
            cancelled = true;
        }

        @Override
        public void run() {
            while (secondsLeft >= 0) {
                int current;
                try {
                    // An interrupt ends the sleep early, and the finally block still posts the
                    // tick.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // A cancelled task always reports 0, so the button is restored.
                    current = cancelled ? 0 : secondsLeft;
                    api.obtainMessage(65536, current).sendToTarget();
                }
                // Counting down from the posted value means a 0 tick leads to -1, which ends the
                // loop.
                secondsLeft = current - 1;
            }
        }
    }

    public void startCountDown() {
        countDownTask = new CountDownTask();
        new Thread(countDownTask).start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log(className, "ApiAsyncIDs = " + msg.what);
        BaseEntity entity = null;
        if (msg.obj instanceof BaseEntity) {
            entity = (BaseEntity) msg.obj;
        }

        // countdown tick: the code button is enabled again when it reaches 0
        if (msg.what == 65536) {
            // obj is the boxed Integer from the countdown, so its string form "0" marks the end.
            if (msg.obj.toString().equals("0")) {
                codeButton.setEnabled(true);
                codeButton.setBackgroundResource(R.drawable.shape_verifycodebtn_round_blue);
                codeButton.setText(getString(R.string.retrieve));
            } else {
                // While counting, the button text shows the remaining seconds.
                codeButton.setText(msg.obj.toString());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initApi();
        initViews();
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        // Passing null drops any ticks still queued, so none are handled after destruction.
        api.removeCallbacksAndMessages(null);
    }
}
