/*
 * Collects a phone number, an SMS code and a password, and hands off to the multi-step
 * registration once the server accepts them. All three inputs share one text watcher, which
 * enables the next button and moves focus from mobile to code to password. Tapping the code view
 * first checks the number with queryPhoneOnly and only then sends the SMS, starting the countdown
 * when that succeeds. Tapping next validates the fields and calls loginByPassword; on success it
 * stores the returned cid and opens RegisterStepActivity at step 0. countDownHelper is shared by
 * these paths and is cancelled when leaving or on destroy.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.baseui.bean.UserResult;
import com.evtarix.baseui.helper.CountDownHelper;
import com.evtarix.baseui.helper.InputUtils;
import com.evtarix.baseui.helper.TextWatcherAdapter;
import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.baseui.manager.TitleBar;
import com.evtarix.baseui.widget.PinView;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.activity.account.RegisterAgreementActivity;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.entity.CheckPhoneEntity;
import com.torretro.dazhongcx.entity.SmsCodeEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

public class RegisterActivity extends BaseMvpActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private EditText mobileInput;
    private PinView codeInput;
    private EditText passwordInput;
    private TextView getCodeView;
    private ShadowButton nextButton;

    /**
     * This helper is created in initValues around getCodeView. The code and submit paths start and
     * cancel it, and onDestroy cancels it too.
     */
    private CountDownHelper countDownHelper;

    public static void start(Activity activity) {
        startWithPhone(activity, null);
    }

    /**
     * A null or empty phone leaves the mobile field blank, because initListeners only calls
     * setText for non-empty values. overridePendingTransition(0, 0) turns off the opening
     * animation.
     */
    public static void startWithPhone(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("param_phone", phone);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Both focusable flags are set before requestFocus so the view can take focus. Moving the
     * selection to the text length puts the cursor after any existing input.
     */
    private void focusAndSelectEnd(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }


    /**
     * 请求发送短信
     */
    private void sendSmsCode(String phone) {
        // This is the second request of the code flow and runs only after requestVerifyCode's
        // phone check returns success. The countdown starts only when this response's success
        // field is 0; otherwise the server message is shown and the button stays usable.
        BaseApp.getBaseApplication().getApiClient().queryByPhone(phone, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                SmsCodeEntity smsCodeEntity = SmsCodeEntity.parse(response);
                if (smsCodeEntity.getSuccess() == 0) {
                    countDownHelper.start();
                } else {
                    ToastUtils.showToast(smsCodeEntity.getMsg());

                }
            }
        });
    }


    /**
     * The countdown is cancelled before finishing so it stops with this screen. The phone and
     * password are kept in UserSession and also passed in the intent. The step activity starts at
     * step 0 with no result items.
     */
    private void goToRegisterStep(String cid, String mobile, String password) {
        countDownHelper.cancel();
        UserSession.getInstance().setPhone(mobile);
        UserSession.getInstance().setPassword(password);
        RegisterStepActivity.launch(this, cid, mobile, password);
        finish();
    }

    /**
     * The button is enabled only when the trimmed mobile and password fields are non-empty and the
     * PinView reports complete. A phone number in the wrong format still enables it, because
     * submitRegister checks the format. The focus is then updated after every edit.
     */
    private void updateNextButton() {
        boolean incomplete = TextUtils.isEmpty(InputUtils.getTrimmedText(mobileInput)) || !codeInput.isComplete()
                || TextUtils.isEmpty(InputUtils.getTrimmedText(passwordInput));
        nextButton.setEnabled(!incomplete);
        updateFocus();
    }

    /**
     * The focus moves forward only. If the mobile field has focus and holds a valid number, focus
     * goes to the code field, or to the password if the code is already complete. If the code
     * field has focus and is complete, focus goes to the password. In every other case focus stays
     * where it is.
     */
    private void updateFocus() {
        EditText next;
        if (mobileInput.isFocused() && InputUtils.isPhoneNumber(InputUtils.getTrimmedText(mobileInput))) {
            if (!codeInput.isComplete()) {
                next = codeInput;
            } else {
                next = passwordInput;
            }
        } else {
            if (!codeInput.isComplete() || !codeInput.isFocused()) {
                return;
            }
            next = passwordInput;
        }
        focusAndSelectEnd(next);
    }

    /**
     * The checks run in a fixed order: empty mobile, then empty password, then empty code, then
     * phone format. The first failure picks the toast. For example, an empty password with an
     * empty code shows please_input_password.
     */
    private void submitRegister() {
        final String mobile = InputUtils.getTrimmedText(mobileInput);
        final String code = InputUtils.getTrimmedText(codeInput);
        final String password = InputUtils.getTrimmedText(passwordInput);

        int message;
        if (TextUtils.isEmpty(mobile)) {
            message = R.string.please_input_number;
        } else if (TextUtils.isEmpty(password)) {
            message = R.string.please_input_password;
        } else if (TextUtils.isEmpty(code)) {
            message = R.string.empty_sms_code;
        } else if (InputUtils.isPhoneNumber(mobile)) {
            // The SMS code is sent together with the phone and password on this call. A success
            // value of 0 means the number is accepted for registration.
            BaseApp.getBaseApplication().getApiClient().loginByPassword(mobile, password, code, new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String response) {
                    UserResult registerPhoneEntity = FastJsonParser.parseObject(response, UserResult.class);
                    if (registerPhoneEntity.getSuccess() == 0) {
                        AvoidDuplicateLoginEntity entity = new AvoidDuplicateLoginEntity();
                        // The cid comes back as text and is stored as an Integer through
                        // Integer.valueOf, so it must be numeric. The same string form is then
                        // passed on to the step activity.
                        entity.setCid(Integer.valueOf(registerPhoneEntity.getData().getCid()));
                        DriverDataManager.getInstance().setLoginEntity(entity);
                        goToRegisterStep(registerPhoneEntity.getData().getCid(), mobile, password);
                    } else {
                        ToastUtils.showToast(registerPhoneEntity.getMsg());
                    }
                }
            });
            // This return skips the shared toast below, because success or failure is reported
            // inside the async callback.
            return;
        } else {
            message = R.string.please_input_correct_number;
        }
        ToastUtils.showToast(getString(message));
    }

    /**
     * 请求发送短信验证码
     */
    private void requestVerifyCode() {
        // The number's format is checked on the client before any request is made. A server-side
        // check through queryPhoneOnly must then report success 0 before sendSmsCode runs. Either
        // failure shows a toast and leaves the countdown idle.
        final String mobile = InputUtils.getTrimmedText(mobileInput);
        if (InputUtils.isPhoneNumber(mobile)) {
            BaseApp.getBaseApplication().getApiClient().queryPhoneOnly(mobile, new ApiResponseCallback(this) {
                @Override
                public void onSuccessResponse(String response) {
                    CheckPhoneEntity checkPhoneEntity = BaseEntity.parse(response, CheckPhoneEntity.class);
                    if (checkPhoneEntity.getSuccess() == 0) {
                        sendSmsCode(mobile);
                    } else {
                        ToastUtils.showToast(checkPhoneEntity.getMsg());
                    }
                }
            });
        } else {
            ToastUtils.showToast(getString(R.string.please_input_correct_number));
        }
    }

    private void getCode() {
        requestVerifyCode();
    }


    private void setProtoText(TextView protoView) {
        String pre = getString(R.string.new_register_proto_pre);
        String next = getString(R.string.new_register_proto_next);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(pre);
        builder.append(next);
        // Only the second string is coloured. The span runs from length minus next.length() to
        // length, so with a 3-character pre and a 2-character next it covers offsets 3 to 5.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary_1)), builder.length() - next.length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        protoView.setText(builder);
    }

    @Override
    protected void initViews4() {
        // The order matters. initViews assigns the view fields, initValues creates countDownHelper
        // from getCodeView, and initListeners then relies on both, including the prefill that
        // fires the watcher.
        View contentView = getWindow().getDecorView();
        initViews(contentView);
        initValues(contentView);
        initListeners(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_activity_register;
    }


    public void initListeners(View view) {
        getCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        ViewFinder.findView(view, R.id.tv_login).setOnClickListener(this);
        ViewFinder.findView(view, R.id.tv_proto).setOnClickListener(this);
        // A single watcher serves all three inputs, so any edit re-evaluates the button and the
        // focus.
        TextWatcherAdapter textWatcherAdapter = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                updateNextButton();
            }
        };
        mobileInput.addTextChangedListener(textWatcherAdapter);
        passwordInput.addTextChangedListener(textWatcherAdapter);
        codeInput.addTextChangedListener(textWatcherAdapter);
        CheckBox showPwd = (CheckBox) ViewFinder.findView(view, R.id.cb_pwd);
        showPwd.setOnCheckedChangeListener(this);
        // The watcher is attached before this setText, so a prefilled phone at once runs
        // updateNextButton and updateFocus.
        String phone = getIntent().getStringExtra("param_phone");
        if (!TextUtils.isEmpty(phone)) {
            mobileInput.setText(phone);
        }
    }

    public void initValues(View contentView) {
        TextView protoView = (TextView) ViewFinder.findView(contentView, R.id.tv_proto);
        setProtoText(protoView);
        TextInputLayout mobileInputLayout = (TextInputLayout) ViewFinder.findView(contentView, R.id.tl_mobile);
        TextInputLayout codeInputLayout = (TextInputLayout) ViewFinder.findView(contentView, R.id.tl_code);
        TextInputLayout passwordInputLayout = (TextInputLayout) ViewFinder.findView(contentView, R.id.tl_pwd);
        int hintTextColor = getResources().getColor(R.color.new_default_text_color_80);
        InputUtils.setHintTextColor(mobileInputLayout, hintTextColor);
        InputUtils.setHintTextColor(codeInputLayout, hintTextColor);
        InputUtils.setHintTextColor(passwordInputLayout, hintTextColor);
        protoView.setOnClickListener(this);

        // getCodeView must already be assigned by initViews when the helper is built around it.
        countDownHelper = new CountDownHelper(getCodeView);
    }

    public void initViews(View contentView) {
        // The back view is hidden and its listener cleared, so the title bar offers no way back
        // from this screen.
        TitleBar defaultTitleBar = new DefaultTitleBar(contentView);
        defaultTitleBar.getBackView().setVisibility(View.INVISIBLE);
        defaultTitleBar.setBackClickListener(null);
        defaultTitleBar.setTitle(R.string.new_welcome_join);

        codeInput = (PinView) ViewFinder.findView(contentView, R.id.et_code);
        mobileInput = (EditText) ViewFinder.findView(contentView, R.id.et_mobile);
        passwordInput = (EditText) ViewFinder.findView(contentView, R.id.et_pwd);

        getCodeView = (TextView) ViewFinder.findView(contentView, R.id.tv_code);
        nextButton = (ShadowButton) ViewFinder.findView(contentView, R.id.tv_next);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ClickLogger.logCheckedChanged(this, buttonView, isChecked);
        // The checkbox state decides whether the password text is shown in plain form.
        InputUtils.setPasswordVisible(passwordInput, isChecked);
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.tv_next:
                submitRegister();
                break;
            case R.id.tv_login:
                LoginActivity.start(this);
                break;
            case R.id.tv_code:
                getCode();
                break;
            case R.id.tv_proto:
                // Opens the agreement screen with a fixed cityId extra of 107.
                BaseApp.getBaseApplication()
                        .getUiHelper()
                        .openActivity(this, RegisterAgreementActivity.class, "cityId", 107);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any countdown still running once the screen is destroyed.
        countDownHelper.cancel();
    }
}
