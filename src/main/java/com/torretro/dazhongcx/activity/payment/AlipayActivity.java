/*
 * Lets a user either link an Alipay account or remove an existing link, choosing the flow once
 * from an intent flag and inflating one of two layouts. Linking validates a name and account, asks
 * the server for a sign and pay id, passes the sign to PayHelper, and on a successful result
 * queries the pay detail and then reports the result, updating the bind button at each stage. Push
 * events delivered through EventBus can finish the screen or re-enable the button. Unlinking
 * validates phone, SMS code and password before calling the server. A background CountdownThread
 * posts one-second ticks through the activity handler to drive the SMS code button's countdown.
 */
package com.torretro.dazhongcx.activity.payment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.pay.PayHelper;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BindAlipaySignEntity;
import com.torretro.dazhongcx.entity.ReceiveVerifyResultEntity;
import com.torretro.dazhongcx.entity.SmsCodeEntity;
import com.torretro.dazhongcx.entity.UnbindOnlineEntity;
import com.torretro.dazhongcx.module.push.PushDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.sign.SignUtil;
import com.torretro.dazhongcx.yuez.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlipayActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Only some of these views exist in each mode: the SMS, password and unbind views come from
     * the unbind layout, the account name and bind button from the bind layout, so the rest stay
     * null.
     */
    private EditText alipayAccountEdit, phoneEdit, smsCodeEdit, passwordEdit, accountNameEdit;

    private Button unbindButton, bindButton;

    private TextView smsCodeView;

    /**
     * payId and sign are filled only by a successful bind response in submitBind and are read
     * later by the payment call and the pay-detail query, so neither is set before the user
     * submits a bind.
     */
    private String alipayAccount, phone, payId;

    /**
     * True when the launching intent carries "isBindAlipay" as true; in that case the unbind
     * layout is shown with the existing account filled in.
     */
    private boolean isBindMode;

    private ActivityMessageHandler handler;

    /**
     * Replaced on every successful SMS request; stopCountdown nulls it so a later call sees no
     * running countdown.
     */
    private CountdownThread countdownThread;

    private String sign;

    private final String TAG = getClass().getSimpleName();

    /**
     * 对话框点击监听
     */
    private DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
    {
        // The positive button of the confirm dialog shown when the pay detail returns -1 queries
        // the pay detail again with the same payId; every button, positive or not, then cancels
        // the dialog.
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            ClickLogger.logDialogClick(this, dialog, which);
            switch (which)
            {
                case DialogInterface.BUTTON_POSITIVE:
                    Log.i(TAG, "BIND_ALIPAY_RESULT params: payId=" + payId);
                    getBindAlipayResult();
                    break;

                default:
                    break;
            }

            if (dialog != null)
            {
                dialog.cancel();
            }
        }
    };

    /**
     * Must run before initViews, which branches on isBindMode and fills the read-only fields from
     * alipayAccount and phone; the handler created here is the one CountdownThread posts ticks to.
     */
    private void readIntentParams()
    {

        isBindMode = getIntent().getBooleanExtra("isBindAlipay", false);
        if (isBindMode)
        {
            alipayAccount = getIntent().getStringExtra("alipay");
        }

        phone = UserSession.getInstance().getPhone();

        handler = new ActivityMessageHandler(this);
    }

    /**
     * In unbind mode the account and phone fields are disabled and unfocusable, so submitUnbind
     * always validates the values loaded here rather than user input.
     */
    private void initViews()
    {
        if (isBindMode)
        {
            setContentView(R.layout.activity_unbind_alipay);

            alipayAccountEdit = (EditText) findViewById(R.id.et_alipay_account);
            alipayAccountEdit.setText(alipayAccount);
            alipayAccountEdit.setEnabled(false);
            alipayAccountEdit.setFocusable(false);

            phoneEdit = (EditText) findViewById(R.id.et_phone);
            phoneEdit.setText(phone);
            phoneEdit.setEnabled(false);
            phoneEdit.setFocusable(false);

            smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
            smsCodeView = (TextView) findViewById(R.id.tv_sms_code);
            passwordEdit = (EditText) findViewById(R.id.et_password);

            unbindButton = (Button) findViewById(R.id.btn_unbind);
        }
        else
        {
            setContentView(R.layout.activity_bind_alipay);
            accountNameEdit = (EditText) findViewById(R.id.et_account_name);
            alipayAccountEdit = (EditText) findViewById(R.id.et_alipay_account);

            bindButton = (Button) findViewById(R.id.btn_bind);
        }
    }

    /**
     * Which listeners are set depends on which button initViews found, so this must run after
     * initViews; the SMS view listener is tied to the unbind button because both exist only in the
     * unbind layout.
     */
    private void bindClickListeners()
    {
        if (unbindButton != null)
        {
            smsCodeView.setOnClickListener(this);
            unbindButton.setOnClickListener(this);
        }

        if (bindButton != null)
        {
            bindButton.setOnClickListener(this);
        }
    }

    /**
     * A fresh thread is created each time because a Thread can be started only once; the previous
     * thread, if any, is not cancelled here.
     */
    private void startCountdown()
    {
        countdownThread = new CountdownThread();
        countdownThread.reset();
        countdownThread.start();
    }

    /**
     * Setting the counter to zero lets the running thread post one last tick of 0, which resets
     * the SMS view, before its loop ends.
     */
    private void stopCountdown()
    {
        if (countdownThread != null)
        {
            countdownThread.cancel();
            countdownThread = null;
        }
    }

    /**
     * 获取支付宝绑定结果
     */
    private void getBindAlipayResult()
    {
        // Looks up the pay detail for the payId saved by submitBind: success 0 greys out the bind
        // button with a verifying label and moves on to queryBindResult, -1 opens a confirm dialog
        // whose positive button repeats this query, and any other code shows the server message if
        // there is one.
        BaseApp.getBaseApplication().getApiClient().queryPayDetail(payId, new ApiResponseCallback(this)
        {
            @Override
            public void onSuccessResponse(String response)
            {
                BaseEntity result = BaseEntity.parse(response, BaseEntity.class);
                Log.i(TAG, "BIND_ALIPAY_RESULT result: " + result);
                if (result != null)
                {
                    if (result.getSuccess() == 0)
                    {
                        bindButton.setText(getString(R.string.verifing_alipay_info_now));
                        bindButton.setFocusable(false);
                        bindButton.setEnabled(false);
                        bindButton.setBackgroundResource(R.color.gray);
                        queryBindResult();
                    }
                    else if (result.getSuccess() == -1)
                    {
                        BaseApp.getBaseApplication().getUiHelper().showConfirmDialog(AlipayActivity.this, null, getString(R.string.alipay_is_pay), getString(R.string.alipay_overpay), getString(R.string.alipay_unpay), dialogListener, null);
                    }
                    else if (!TextUtils.isEmpty(result.getMsg()))
                    {
                        showToast(result.getMsg());
                    }
                }
            }
        });
    }

    private void submitUnbind()
    {
        // Checks run in a fixed order and only the first failing one shows a toast; resId starts
        // as the empty-account message because that is the first check.
        int resId = R.string.empty_alipay_account;
        if (TextUtils.isEmpty(alipayAccountEdit.getText().toString().trim()))
        {
            showToast(getString(resId));
        }
        else if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()))
        {
            resId = R.string.empty_number;
            showToast(getString(resId));
        }
        else if (phone.length() != 11 || !phone.matches("[0-9]+"))
        {

            stopCountdown();
            resId = R.string.please_input_correct_number;
            showToast(getString(resId));
        }
        else if (TextUtils.isEmpty(smsCodeEdit.getText().toString().trim()))
        {
            resId = R.string.empty_sms_code;
            showToast(getString(resId));
        }
        else if (smsCodeEdit.getText().toString().trim().length() != 4)
        {
            resId = R.string.input_4_sms_code;
            showToast(getString(resId));

        }
        else if (TextUtils.isEmpty(passwordEdit.getText().toString().trim()))
        {

            resId = R.string.empty_password;
            showToast(getString(resId));
        }
        else if (passwordEdit.getText().toString().trim().length() < 6)
        {

            resId = R.string.input_lengthgreater_than6_password;
            showToast(getString(resId));
        }
        else
        {
            // This local phone shadows the field and is the edit text value actually sent to the
            // server.
            String phone = phoneEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            String code = smsCodeEdit.getText().toString().trim();

            // The password is passed through SignUtil before sending and is never sent as typed;
            // the push cid from DriverDataManager goes with it.
            BaseApp.getBaseApplication().getApiClient().unbindOnlineAccount(phone, SignUtil.signWithOptionalKey(password, true), code,
                    1, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this)
                    {
                        @Override
                        public void onSuccessResponse(String response)
                        {
                            UnbindOnlineEntity unbindOnlineEntity = UnbindOnlineEntity.parse(response);
                            // On success 0 the activity finishes through the app manager; any
                            // other code only shows the server message and leaves the form as is.
                            if (unbindOnlineEntity.getSuccess() == 0)
                            {
                                showToast(getString(R.string.alipay_unbind_success));
                                BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
                            }
                            else
                            {
                                showToast(unbindOnlineEntity.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * 请求手机验证码
     */
    private void requestSmsCode()
    {
        // Uses the session phone, not the edit text; on success the SMS view is disabled and
        // greyed until the countdown posts 0, and on failure the server message is shown and the
        // view stays usable.
        BaseApp.getBaseApplication().getApiClient().queryByPhone(phone, new ApiResponseCallback(this)
        {
            @Override
            public void onSuccessResponse(String response)
            {

                SmsCodeEntity entity = SmsCodeEntity.parse(response);
                if (entity.getSuccess() == 0)
                {

                    smsCodeView.setFocusable(false);
                    smsCodeView.setEnabled(false);
                    smsCodeView.setBackgroundResource(R.drawable.shape_verifycodebtn_round_gray);

                    startCountdown();
                }
                else
                {
                    showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * 提交支付宝绑定请求
     */
    private void submitBind()
    {
        // Name is checked before account, so an empty name hides an empty account; resId starts as
        // the name prompt for that reason.
        int resId = R.string.input_alipay_bind_name;
        String name = accountNameEdit.getText().toString().trim();
        String alipay = alipayAccountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name))
        {

            showToast(getString(resId));
        }
        else if (TextUtils.isEmpty(alipay))
        {
            resId = R.string.input_alipay_bind_account;
            showToast(getString(resId));
        }
        else
        {
            BaseApp.getBaseApplication().getApiClient().bindAccount(phone, 1, alipay, name, new ApiResponseCallback(this)
            {
                @Override
                public void onSuccessResponse(String response)
                {
                    BindAlipaySignEntity bindAliPaySignEntity = BindAlipaySignEntity.parse(response);

                    // sign and payId must be stored before startAlipayPay runs, since the payment
                    // uses sign and the later result query uses payId.
                    if (bindAliPaySignEntity.getSuccess() == 0)
                    {
                        sign = bindAliPaySignEntity.getSign();
                        payId = bindAliPaySignEntity.getPayId();
                        startAlipayPay();

                    }
                    else
                    {
                        showToast(bindAliPaySignEntity.getMsg());
                    }
                }
            });
        }
    }

    /**
     * 启动支付宝支付
     */
    private void startAlipayPay()
    {
        // Hands the server-issued sign to PayHelper; the outcome comes back through
        // onActivityResult.
        PayHelper.pay(this, sign);
    }

    /**
     * Only request code 1010 is handled. RESULT_OK with data goes on to the pay-detail query;
     * otherwise the toast shows a generic failure when data is null, or the "extra_memo" string
     * from the result extras when data is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010)
        {
            if (resultCode == Activity.RESULT_OK && data != null)
            {
                Log.i(TAG, "BIND_ALIPAY_RESULT params: payId=" + payId);
                getBindAlipayResult();
            }
            else
            {
                showToast(data == null ? getString(R.string.pay_failed) : data.getExtras().getString("extra_memo"));
            }
        }
    }

    /**
     * 查询支付宝绑定结果
     */
    private void queryBindResult()
    {
        // Reports the binding for the session phone; success 0 marks the bind button as bound and
        // leaves it disabled, any other code only shows the server message.
        BaseApp.getBaseApplication().getApiClient().reportResult(phone, 1, new ApiResponseCallback(this)
        {
            @Override
            public void onSuccessResponse(String response)
            {
                ReceiveVerifyResultEntity receiveVerifyResultEntity = ReceiveVerifyResultEntity.parse(response);
                if (receiveVerifyResultEntity.getSuccess() == 0)
                {
                    bindButton.setText("已绑定");
                    bindButton.setFocusable(false);
                    bindButton.setEnabled(false);
                    bindButton.setBackgroundResource(R.color.deep_blue);
                }
                else
                {
                    showToast(receiveVerifyResultEntity.getMsg());
                }
            }
        });
    }

    public void registerEventBus()
    {
        EventBus.getDefault().register(this);
    }

    /**
     * Besides the base handling, only what 65536 is acted on: those are CountdownThread ticks
     * whose obj is the remaining seconds as an Integer.
     */
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Logger.log(TAG, "ApiAsyncIDs = " + msg.what);
        if (msg.obj instanceof BaseEntity)
        {
            BaseEntity response = (BaseEntity) msg.obj;
        }

        // countdown tick posted by CountdownThread
        if (msg.what == 65536)
        {
            // A tick of 0 re-enables the SMS view with the retrieve label; any larger value is
            // shown as the number of seconds left, e.g. 37 shows "37".
            if (msg.obj.toString().equals("0"))
            {
                smsCodeView.setEnabled(true);
                smsCodeView.setBackgroundResource(R.drawable.shape_verifycodebtn_round_blue);
                smsCodeView.setText(getString(R.string.retrieve));
            }
            else
            {
                smsCodeView.setText(msg.obj.toString());
            }
        }

    }

    public void unregisterEventBus()
    {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a push posted before this activity registered is still delivered on registration;
     * it runs on the main thread. "validate_recive_ok" finishes the screen with a success toast,
     * and "validate_recive_fail" restores the bind button as a retry button only in bind mode,
     * where bindButton exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void getJPushReceive(PushDataEntity pushData)
    {
        Logger.log(TAG, "---钱包,支付宝 message---" + pushData.toString());
        String dataType = pushData.getDataType();

        if (dataType.equals("validate_recive_ok"))
        {
            showToast(getString(R.string.alipay_bind_success));
            BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
        }
        else if (dataType.equals("validate_recive_fail") && bindButton != null)
        {
            bindButton.setText(getString(R.string.click_retry));
            bindButton.setFocusable(true);
            bindButton.setEnabled(true);
            bindButton.setBackgroundResource(R.color.deep_blue);
        }
    }

    @Override
    public void onClick(View v)
    {
        ClickLogger.logClick(v);
        switch (v.getId())
        {
            case R.id.btn_bind:
                submitBind();
                break;

            case R.id.tv_sms_code:
                requestSmsCode();
                break;

            case R.id.btn_unbind:
                submitUnbind();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        readIntentParams();

        initViews();

        registerEventBus();

        UserSession.getInstance().submitPushId();

        bindClickListeners();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterEventBus();
        stopCountdown();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 计时器倒数线程
     */
    class CountdownThread extends Thread
    {
        /**
         * Volatile because cancel and reset are called from the main thread while run reads and
         * decrements the value on this thread.
         */
        private volatile int secondsLeft = 60;

        public void cancel()
        {
            secondsLeft = 0;
        }

        public void reset()
        {
            secondsLeft = 60;
        }

        @Override
        public void run()
        {
            // Trace: starting from 60, each pass sleeps one second, posts the current value and
            // decrements it, so ticks 60, 59 … 0 are posted, 61 in all, and the loop exits once
            // the value reaches -1.
            while (secondsLeft >= 0)
            {
                try
                {
                    Thread.sleep(1000);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Posting in finally means a tick is sent even when the sleep is interrupted,
                    // so the countdown still reaches 0.
                    handler.obtainMessage(65536, secondsLeft).sendToTarget();
                    secondsLeft--;

                }
            }
        }
    }
}
