/*
 * Account activation screen: the user requests an SMS code for an 11-digit number, then submits
 * the number, a 4-digit code and a password confirmed twice with at least six characters. A
 * successful code request disables the code button and starts CountDownTask on a background
 * thread; the task posts the remaining seconds through apiHandler as message 65536 once a second,
 * and handleMessage shows them on the button and re-enables it at zero. A successful activation
 * restarts the countdown, calls the app manager's finishActivity and shows a toast. onDestroy
 * cancels the task and clears queued handler messages.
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
import com.torretro.dazhongcx.entity.RegistActiveEntity;
import com.torretro.dazhongcx.entity.SmsCodeEntity;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

public class ActiveActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = getClass().getSimpleName();

    private ActivityMessageHandler apiHandler;

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView getCodeButton;
    private Button activeButton;

    /**
     * Only the latest task is kept. checkOrderStatus cancels the task this field held before
     * replacing it.
     */
    private CountDownTask countDownTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);

        // apiHandler must exist before any countdown starts, because CountDownTask posts every
        // tick through it.
        initApi();
        initViews();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseCountDown();
        // Removes countdown and other messages already queued so none is handled after
        // destruction.
        apiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化接口
     */
    private void initApi() {
        apiHandler = new ActivityMessageHandler(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.et_jphone);
        codeInput = (EditText) findViewById(R.id.et_jcode);
        passwordInput = (EditText) findViewById(R.id.et_jpassword);
        confirmPasswordInput = (EditText) findViewById(R.id.et_rpassword);
        getCodeButton = (TextView) findViewById(R.id.tv_jcode);
        activeButton = (Button) findViewById(R.id.bt_active);
    }

    /**
     * 销毁倒计时计时器
     */
    private void releaseCountDown() {
        // The null check lets this run when no countdown was ever started or one was already
        // released.
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    /**
     * 设置控件点击监听
     */
    private void setClickListeners() {
        getCodeButton.setOnClickListener(this);
        activeButton.setOnClickListener(this);
    }

    /**
     * 请求验证码
     */
    private void requestSmsCode() {
        String phone = phoneInput.getText().toString().trim();
        // Only exactly 11 characters, all ASCII digits, pass; trim removes outer spaces only, so
        // "138 0013 8000" is rejected.
        if(phone.length() == 11 && phone.matches("[0-9]+")) {
            BaseApp.getBaseApplication().getApiClient().queryByPhone(phone, new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String response) {
                    SmsCodeEntity entity = SmsCodeEntity.parse(response);
                    if(entity.getSuccess() == 0) {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setBackgroundResource(R.drawable.shape_verifycodebtn_round_gray);
                        checkOrderStatus();
                    } else {
                        showToast(entity.getMsg());
                    }
                }
            });
        } else {
            showToast(getString(R.string.please_input_correct_number));
        }
    }

    /**
     * 进行激活操作
     */
    private void submitActivation() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();

        // The checks run in order and only the first failure is reported; a valid number with an
        // empty code shows the empty-code message even if both passwords are missing too.
        boolean canExec = false;

        int messageId = 0;

        if (TextUtils.isEmpty(phone)) {
            messageId = R.string.please_input_number;
        } else if (phone.length() != 11 || !phone.matches("[0-9]+")) {
            messageId = R.string.please_input_correct_number;
        } else if (TextUtils.isEmpty(code)) {
            messageId = R.string.empty_sms_code;
        } else if (code.length() != 4) {
            messageId = R.string.input_4_sms_code;
        } else if (TextUtils.isEmpty(password)) {
            messageId = R.string.please_input_password;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            messageId = R.string.please_input_password_again;
        } else if (password.length() < 6 || confirmPassword.length() < 6) {
            messageId = R.string.input_lengthgreater_than6_password;
        } else if (!password.equals(confirmPassword)) {
            messageId = R.string.passwords_not_consistent;
        } else {
            canExec = true;
        }

        if (canExec) {
            BaseApp.getBaseApplication().getApiClient().loginByPhone(phone, password, code, new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String response) {
                    RegistActiveEntity entity = BaseEntity.parse(response, RegistActiveEntity.class);
                    if(entity.getSuccess() == 0) {
                        checkOrderStatus();
                        BaseApp.getBaseApplication().getAppManager().finishActivity();
                        showToast(getString(R.string.active_success));
                    } else {
                        showToast(entity.getMsg());
                    }
                }
            });
        } else {
            showToast(getString(messageId));
        }
    }

    /**
     * Each call cancels the previous task through releaseCountDown and starts a fresh 60-second
     * task on a new thread.
     */
    public void checkOrderStatus() {
        releaseCountDown();
        countDownTask = new CountDownTask();
        Thread countDownThread = new Thread(countDownTask);
        countDownThread.start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log(logTag, "ApiAsyncIDs = " + msg.what);
        // 处理网络工具类返回的数据
        BaseEntity resultEntity = null;
        if (msg.obj instanceof BaseEntity) {
            resultEntity = (BaseEntity) msg.obj;
        }
        // 倒计时消息
        if (msg.what == 65536) {
            if (msg.obj.toString().equals("0")) {
                getCodeButton.setEnabled(true);
                getCodeButton.setBackgroundResource(R.drawable.shape_verifycodebtn_round_blue);
                getCodeButton.setText(getString(R.string.retrieve));
            } else {
                getCodeButton.setText(msg.obj.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        ClickLogger.logClick(view);
        switch (view.getId()) {
            case R.id.tv_jcode:// 验证码
                requestSmsCode();
                break;
            case R.id.bt_active:// 激活
                submitActivation();
                break;
        }
    }

    /**
     * 倒计时任务
     */
    class CountDownTask implements Runnable {

        /**
         * Starting at 60 yields posts of 60, 59, down to 0, one after each one-second sleep, 61 in
         * all; the loop ends once the value drops to -1.
         */
        int secondsLeft = 60;

        /**
         * volatile so a cancel made on the UI thread is seen by the worker thread on its next
         * tick.
         */
        volatile boolean cancelled;

        public void cancel() {
            secondsLeft = 0;
            cancelled = true;
        }

        @Override
        public void run() {
            while (true) {
                if (secondsLeft >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        // A cancelled task posts 0 once, then current - 1 = -1 ends the loop; an
                        // interrupted sleep still posts through finally.
                        int current = cancelled ? 0 : secondsLeft;
                        apiHandler.obtainMessage(65536, current).sendToTarget();
                        secondsLeft = current - 1;
                    }
                } else {
                    break;
                }
            }
        }
    }
}
