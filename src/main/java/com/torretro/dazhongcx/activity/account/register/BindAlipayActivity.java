/*
 * Binds an Alipay account for the driver and waits for the verification result before moving on.
 * submitBind sends the name and account, gets back a pay sign and payId, and hands the sign to
 * PayHelper. When the pay screen returns under request code 1010, getBindAlipayResult checks the
 * payment; on success it shows a progress dialog and starts a 30-second CountdownTask. The task's
 * 65538 messages drive the dialog text, one server poll at 25, a move on to face collection at 0
 * and a failure state at -1, while a sticky EventBus push can end the wait early.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.pay.PayHelper;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.baseui.helper.InputUtils;
import com.evtarix.baseui.helper.TextWatcherAdapter;
import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.login.LoginManager;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BindAlipaySignEntity;
import com.torretro.dazhongcx.entity.ReceiveVerifyResultEntity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.push.PushDataEntity;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//绑定支付宝
public class BindAlipayActivity extends BaseMvpActivity implements View.OnClickListener {

    private final String TAG = BindAlipayActivity.class.getSimpleName();
    private EditText nameEdit, accountEdit;
    private ShadowButton submitButton;
    private TextView skipView;
    private ProgressDialog progressDialog;

    private String phone;
    /**
     * Read from the boolean "type" extra; a missing extra counts as false, the registration path,
     * which logs in again on success before going home.
     */
    private boolean fromSettings = false;//0代表从注册页面过来的，1代表是从设置中心过来的
    /**
     * Pay sign returned by bindAccount and passed unchanged to PayHelper.pay.
     */
    private String sign;
    /**
     * Id returned by bindAccount and queried by queryPayDetail; it stays null until a bind request
     * succeeds.
     */
    private String payId;

    /**
     * Session password used by checkPassword to log in again after verification passes.
     */
    private String password;

    /**
     * The latest countdown; stopCountdown keeps the reference, and the task's own seconds guard
     * makes repeated stops post nothing more.
     */
    private CountdownTask countdownTask;
    private ActivityMessageHandler handler;

    /**
     * Stores type under the "type" extra that initData reads into fromSettings.
     */
    public static void start(Context context, boolean type) {

        Intent intent = new Intent(context, BindAlipayActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Routes through onBackPressed, which this class overrides to do nothing, so the title back
     * arrow and the system back key behave alike.
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Handles the re-login that follows a successful verification. On success the countdown is
     * stopped so its 0 tick can't open face collection, home opens and every activity except home
     * is finished; otherwise the server message is toasted.
     */
    private void handleBindResult(BaseEntity baseEntity) {

        if (baseEntity.getSuccess() == 0) {

            stopCountdown();

            HomeActivity.start(this);

            AppActivityStack.getInstance().finishAllExceptHome();
        } else {
            ToastUtils.showToast(baseEntity.getMsg());
        }

    }

    private void initData() {

        Intent intent = getIntent();
        fromSettings = intent.getBooleanExtra("type", false);

        handler = new ActivityMessageHandler(this);

        phone = UserSession.getInstance().getPhone();
        password = UserSession.getInstance().getPassword();
    }

    private void initViews3() {

        nameEdit = (EditText) findViewById(R.id.et_name);
        accountEdit = (EditText) findViewById(R.id.et_account);
        submitButton = findViewById(R.id.tv_commit);
        skipView = findViewById(R.id.tv_skip);
        skipView.setVisibility(View.VISIBLE);

        ((TextView) ViewFinder.findView(this, R.id.default_tv_title))
            .setText(R.string.new_bind_alipay);

        // One watcher serves both fields, so any edit re-runs checkInputValid, and submit is
        // enabled only while both trimmed fields hold text.
        TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {

                boolean checkInputValid = checkInputValid();
                Log.i("chen", "当前可以进行下一步:" + checkInputValid);
                submitButton.setEnabled(checkInputValid);
            }
        };

        nameEdit.addTextChangedListener(textWatcherAdapter);
        accountEdit.addTextChangedListener(textWatcherAdapter);

        findViewById(R.id.default_tv_back).setOnClickListener((v) -> onBackClick(v));
    }


    private boolean checkInputValid() {

        String name = InputUtils.getTrimmedText(nameEdit);
        Log.i("chen", "name:" + name);
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String text = InputUtils.getTrimmedText(accountEdit);
        Log.i("chen", "account:" + text);
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return true;

    }

    private void bindListeners() {
        submitButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    /**
     * Asks the server about payment payId. Success 0 locks the button, shows a non-cancelable
     * progress dialog and starts the 30-second wait; -1 asks the user whether the payment was
     * made, and the positive button repeats this query; any other value toasts its message if that
     * message is non-empty.
     */
    private void getBindAlipayResult() {
        BaseApp.getBaseApplication().getApiClient().queryPayDetail(payId, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String s) {

                BaseEntity baseEntity = BaseEntity.parse(s, BaseEntity.class);

                Log.i(TAG, "BIND_ALIPAY_RESULT result: " + baseEntity);

                if (baseEntity == null) {
                    return;
                }

                if (baseEntity.getSuccess() == 0) {

                    // A new dialog is created on each success, and handleMessage later updates and
                    // dismisses this instance.
                    progressDialog = new ProgressDialog(BindAlipayActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    submitButton.setBtnText(getString(R.string.verifing_alipay_now));
                    submitButton.setClickable(false);

                    startCountdown();

                } else if (baseEntity.getSuccess() == -1) {

                    BaseApp.getBaseApplication().getUiHelper()
                        .showDialog(BindAlipayActivity.this, null,
                            getString(R.string.alipay_is_pay),
                            getString(R.string.alipay_overpay),
                            getString(R.string.alipay_unpay),
                            payDialogListener, null);
                } else {

                    if (!TextUtils.isEmpty(baseEntity.getMsg())) {
                        ToastUtils.showToast(baseEntity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Only the positive button repeats the payment query; every button then cancels the dialog.
     */
    private DialogInterface.OnClickListener payDialogListener =
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClickLogger.trackDialogClick(this, dialog, which);
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        Log.i(TAG, "BIND_ALIPAY_RESULT params: payId=" + payId);
                        getBindAlipayResult();
                        break;

                    default:
                        break;
                }

                if (null != dialog) {
                    dialog.cancel();
                }
            }
        };

    private void submitBind() {

        String name = nameEdit.getText().toString().trim();
        String account = accountEdit.getText().toString().trim();

        // 0 means no input error. The request branch leaves it at 0, so a toast appears only for
        // an empty name or account.
        int msgId = 0;
        if (TextUtils.isEmpty(name)) {
            msgId = R.string.please_input_alipay_name;

        } else if (TextUtils.isEmpty(account)) {
            msgId = R.string.please_input_alipay_account;

        } else {

            // The Alipay details are sent for the session phone; the 1 is a fixed argument, the
            // same one that reportResult passes.
            BaseApp.getBaseApplication().getApiClient()
                .bindAccount(phone, 1, account, name, new ApiResponseCallback(this) {

                    @Override
                    public void onSuccessResponse(String s) {

                        BindAlipaySignEntity bindAlipaySignEntity =
                            BindAlipaySignEntity.parse(s);

                        // A null parse is ignored silently, a non-zero success toasts its message,
                        // and only success 0 stores sign and payId and launches payment.
                        if (bindAlipaySignEntity == null || bindAlipaySignEntity.getSuccess() != 0) {
                            if (bindAlipaySignEntity != null) {
                                ToastUtils.showToast(bindAlipaySignEntity.getMsg());
                            }
                        } else {
                            sign = bindAlipaySignEntity.getSign();
                            payId = bindAlipaySignEntity.getPayId();
                            Log.i(TAG, "payInfo = " + sign);
                            startPay();
                        }

                    }
                });
        }

        if (msgId != 0) {
            ToastUtils.showToast(getString(msgId));
        }

    }

    //查询支付宝验证结果
    private void checkVerifyResult() {
        // Called once, on the 25 tick. A non-zero success toasts and stops the countdown, whose -1
        // message puts the button in the failed state; success 0 changes nothing and the wait goes
        // on.
        BaseApp.getBaseApplication().getApiClient().reportResult(phone, 1,
            new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String response) {

                    ReceiveVerifyResultEntity entity = ReceiveVerifyResultEntity.parse(response);

                    if (entity.getSuccess() != 0) {
                        //若查询失败，则停止查询
                        ToastUtils.showToast(entity.getMsg());
                        if (countdownTask != null) {
                            stopCountdown();
                        }
                    }
                }
            });
    }

    private void startPay() {
        // Starts the Alipay payment with the sign; onActivityResult treats request code 1010 as
        // its result.
        PayHelper.pay(this, sign);
    }

    @Override
    protected void initViews4() {
        // initData runs first so handler and the session values exist before any callback can use
        // them; registering with EventBus delivers any sticky PushDataEntity right away.
        initData();
        initViews3();
        registerEventBus();

        UserSession.getInstance().submitPushId();
        bindListeners();
    }

    private void startCountdown() {
        countdownTask = new CountdownTask();
        Thread thread = new Thread(countdownTask);

        thread.start();
    }

    /**
     * Repeated calls post at most one -1 message, because stop() acts only while seconds is still
     * at 0 or above.
     */
    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.stop();
        }
    }

    private void checkPassword() {

        // Logs in again with the session phone and password, and handleBindResult receives the
        // outcome.
        new LoginManager(this, new LoginManager.LoginCallback() {
            @Override
            public void onLoginResponse(BaseEntity baseEntity) {
                handleBindResult(baseEntity);
            }
        }).login(phone, password);
    }

    /**
     * Back presses are ignored, so the back key does not leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        ClickLogger.trackViewClick(v);
        switch (v.getId()) {
            case R.id.tv_skip:

                // Skipping opens face collection without finishing this screen.
                FaceCollectionTipActivity.start(this);

                break;

            case R.id.tv_commit:

                submitBind();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stopping may post a -1 message; the handler is cleared afterwards, so that message is
        // dropped instead of touching the views of a destroyed activity.
        stopCountdown();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        unregisterEventBus();
    }

    /**
     * Counts 30 down to 0, posting 65538 with the remaining seconds once a second; seconds also
     * serves as the stop flag, with -1 meaning stopped or finished.
     */
    class CountdownTask implements Runnable {
        volatile int seconds = 30;

        /**
         * Setting -1 ends the loop and, through the -1 message, tells handleMessage that the wait
         * failed; once seconds is already -1, nothing is posted.
         */
        private synchronized void stop() {
            if (seconds >= 0) {
                seconds = -1;
                handler.obtainMessage(65538, -1).sendToTarget();
            }
        }

        @Override
        public void run() {
            // Trace: it posts 30 after 1 s, then 29 down to 25 (the poll) and on to 0 (the
            // timeout), after which seconds is -1 and the loop ends.
            while (seconds >= 0) {

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // The re-check under the monitor keeps a tick from being posted after stop()
                    // has set -1, even if stop() ran during the sleep.
                    synchronized (this) {
                        if (seconds >= 0) {
                            handler.obtainMessage(65538,
                                seconds).sendToTarget();
                            seconds--;
                        }
                    }
                }

            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.log(TAG, "ApiAsyncIDs = " + msg.what);

        BaseEntity baseEntity = null;
        if (msg.obj instanceof BaseEntity) {
            baseEntity = (BaseEntity) msg.obj;
        }

        // Ticks are matched by their text: "0" is the timeout, "-1" a stop, "25" the poll, and
        // anything else a remaining-seconds update.
        if (msg.what == 65538) {
            String text;
            // 判断是否已经到达最后一秒，如果没有则继续等待
            if (msg.obj.toString().equals("0")) {

                // The dialog is touched only while this activity is on top of AppActivityStack,
                // but on timeout the screen moves to face collection and finishes either way.
                if (AppActivityStack.getInstance().getTopActivity()
                    instanceof BindAlipayActivity) {
                    progressDialog.dismiss();
                }

                FaceCollectionTipActivity.start(this);
                finish();

            } else if (msg.obj.toString().equals("-1")) {

                if (AppActivityStack.getInstance().getTopActivity()
                    instanceof BindAlipayActivity) {
                    progressDialog.dismiss();
                    submitButton.setBtnText(getString(R.string.verify_alipay_failed));
                    submitButton.setClickable(true);
                }
            } else if (msg.obj.toString().equals("25")) {
                //需要轮询接口验证支付宝验证结果
                checkVerifyResult();

            } else {
                // With 28 seconds left, the dialog shows the verifying text followed by 28; the 25
                // tick skips this update and polls instead.
                if (AppActivityStack.getInstance().getTopActivity()
                    instanceof BindAlipayActivity) {
                    text = msg.obj.toString();
                    progressDialog.setMessage(getString(R.string.verifing_alipay) + text);
                }
            }
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, with priority 100 and delivery on the main thread, so a result pushed before this
     * screen registered is still received and can touch views directly.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true,
        priority = 100
    )
    public void getJushReceive(PushDataEntity pushData) {
        Log.i(TAG, "---注册4.支付宝 message---" + pushData.toString());

        // Any other dataType is ignored.
        String dataType1 = pushData.getDataType();

        //dataType=validate_recive_ok:支付宝验证通过
        if (dataType1.equals("validate_recive_ok")) {

            // From settings no re-login is needed and the screen moves straight to face
            // collection; from registration the session password is used to log in, and
            // handleBindResult takes over.
            if (fromSettings) {
                FaceCollectionTipActivity.start(this);
                finish();
            } else {
                //如果是从注册界面进来的
                checkPassword();
            }

            //dataType=validate_recive_fail：支付宝验证失败
        } else if (dataType1.equals("validate_recive_fail")) {

            // Stopping posts -1, which shows the failed state and makes submit clickable again.
            stopCountdown();
        }
    }

    /**
     * 此方法是支付宝回调，获取支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1010 with data means the pay screen returned a result, so the server is asked
        // about it; without data it counts as a failed payment, and other request codes are
        // ignored.
        if (requestCode == 1010 && data != null) {
            //处理返回的结果，并显示
            Log.i(TAG, "BIND_ALIPAY_RESULT params: payId=" + payId);
            getBindAlipayResult();
        } else if (requestCode == 1010) {
            ToastUtils.showToast(getString(R.string.pay_failed));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_bind_alipay;
    }
}
