/*
 * Login screen for drivers. initViews4 wires the views, and a single text watcher enables the
 * login button only while both fields pass isInputValid. attemptLogin validates the input, stores
 * the trimmed phone and password in fields, shows a loading dialog and sends them through
 * LoginManager. The reply comes back to handleLoginResult, which either resumes an unfinished
 * registration at its recorded step, opens the home screen while finishing the other activities,
 * or retries the login. findViews must run before initListeners, because the listeners use the
 * view fields it fills.
 */
package com.torretro.dazhongcx.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.baseui.helper.InputUtils;
import com.evtarix.baseui.helper.TextWatcherAdapter;
import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.activity.account.register.BindAlipayActivity;
import com.torretro.dazhongcx.activity.account.register.RegisterActivity;
import com.torretro.dazhongcx.activity.account.register.RegisterStepActivity;
import com.torretro.dazhongcx.activity.facecollection.FaceCollectionActivity;
import com.torretro.dazhongcx.api.login.LoginManager;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.yuez.R;

/**
 * Registers the activity under this router path, so it can be opened by path as well as through
 * start().
 */
@Route(path = "/dazhongcx_home/login")
public class LoginActivity extends BaseMvpActivity implements View.OnClickListener {
    private final String tag = this.getClass().getSimpleName();

    private EditText phoneInput;
    private EditText passwordInput;
    private ShadowButton loginButton;
    private TextView forgetPwdView;
    private TextView titleView;

    private CheckBox pwdCheckBox;

    private String phone;
    private String password;

    /**
     * Opens the login screen. The transition animation is turned off only when the caller is an
     * Activity; from any other Context the screen is just started.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * A checked box shows the password as plain text, and an unchecked box masks it again.
     */
    private void onPwdCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        InputUtils.setPasswordVisible(passwordInput, isChecked);
    }

    /**
     * The dialog is dismissed and the push id is submitted for every reply, before the success
     * code is looked at. Codes other than 0 and -1 get no further handling.
     */
    private void handleLoginResult(BaseEntity entity) {
        LoadingDialog.getInstance().dismiss();

        UserSession.getInstance().submitPushId();

        if (entity.getSuccess() == 0) {
            if (entity instanceof AvoidDuplicateLoginEntity) {
                LoadingDialog.getInstance().dismiss();
                AvoidDuplicateLoginEntity entity1 = (AvoidDuplicateLoginEntity) entity;
                // The entity is handed to DriverDataManager before any registration screen opens,
                // so those screens can read it.
                DriverDataManager.getInstance().setLoginEntity(entity1);

                // An unfinished registration resumes at the step it stopped at
                if (entity1.getRegisterStep() > 0) {
                    // Step 1 goes back to the basic registration form, step 5 to Alipay binding
                    // and step 6 to face collection. Any other positive step goes to
                    // RegisterStepActivity with the step minus two, together with the cid and the
                    // credentials from this attempt; for example, step 3 opens index 1. The return
                    // keeps the home screen from opening.
                    if (entity1.getRegisterStep() == 1) {
                        RegisterActivity.start(this);

                    } else if (entity1.getRegisterStep() == 5) {
                        BindAlipayActivity.start(this, true);

                    } else if (entity1.getRegisterStep() == 6) {
                        FaceCollectionActivity.start(this, true);

                    } else {
                        RegisterStepActivity.launchWithStep(this, entity1.getRegisterStep() - 2, entity1.getCid() + "", phone, password, null);
                    }

                    return;
                }
            }

            // Reached on success when the entity is not an AvoidDuplicateLoginEntity or its step
            // is 0 or less. Finishing the other activities afterwards stops Back from returning to
            // the login screen.
            BaseApp.getBaseApplication().getUiHelper().openActivity(this, HomeActivity.class);
            BaseApp.getBaseApplication().getAppManager().finishOtherActivities();
        } else if (entity.getSuccess() == -1) {
            // The server asks for the login to be sent again
            attemptLogin();
        }
    }

    private void findViews() {
        phoneInput = (EditText) findViewById(R.id.et_phone);
        passwordInput = (EditText) findViewById(R.id.et_pwd);
        loginButton = (ShadowButton) findViewById(R.id.tv_login);
        forgetPwdView = (TextView) findViewById(R.id.tv_forget_pwd);
        titleView = (TextView) findViewById(R.id.default_tv_title);
        titleView.setText(R.string.new_welcome_login);
        // The back button is made invisible but keeps its layout space, so this screen offers no
        // back action in the title bar.
        ViewFinder.findView(this, R.id.default_tv_back).setVisibility(View.INVISIBLE);
        pwdCheckBox = ViewFinder.findView(this, R.id.cb_pwd);
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        ViewFinder.findView(this, R.id.tv_register).setOnClickListener(this);

        pwdCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onPwdCheckedChanged(buttonView, isChecked));

        // The same watcher is attached to both fields, so an edit in either one re-checks the
        // whole form.
        TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                loginButton.setEnabled(isInputValid());
            }
        };

        phoneInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
    }

    /**
     * Both values are trimmed before checking. The phone rule comes from InputUtils, and the
     * password only has to be non-empty.
     */
    private boolean isInputValid() {
        String phone = InputUtils.getTrimmedText(phoneInput);
        if (!InputUtils.isPhoneNumber(phone)) {
            return false;
        }

        String password = InputUtils.getTrimmedText(passwordInput);
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        return true;
    }

    /**
     * The checks run in a fixed order, and only the first failure shows a toast. For example, an
     * empty phone reports the missing number, and "1380013800" (10 digits) reports an incorrect
     * number. Only the valid path returns before the toast line.
     */
    private void attemptLogin() {
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        int errorMsgId = 0;

        if (TextUtils.isEmpty(phone)) {
            errorMsgId = R.string.please_input_number;

        } else if (phone.length() != 11 || !phone.matches("[0-9]+")) {
            errorMsgId = R.string.please_input_correct_number;

        } else if (TextUtils.isEmpty(password)) {
            errorMsgId = R.string.please_input_password;

        } else {
            LoadingDialog.getInstance().showWithMessage(this, "正在登录", false);

            // A new LoginManager is made for each attempt, and its callback ends in
            // handleLoginResult, which dismisses the dialog shown above.
            new LoginManager(this, (BaseEntity entity) -> handleLoginResult(entity)).login(phone, password);

            return;
        }

        ToastUtils.showToast(getString(errorMsgId));
    }

    @Override
    protected void initViews4() {
        findViews();
        initListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The title view is registered here too, but it falls into default, so a tap on it is only
     * logged. "Forget password" clears both fields before it leaves this screen.
     */
    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);

        switch (v.getId()) {
            case R.id.tv_login:
                attemptLogin();
                break;
            case R.id.tv_forget_pwd:
                phoneInput.setText(null);
                passwordInput.setText(null);
                BaseApp.getBaseApplication().getUiHelper().openActivity(this, ForgetPasswordActivity.class);
                break;
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;

            default:
                break;
        }
    }

}
