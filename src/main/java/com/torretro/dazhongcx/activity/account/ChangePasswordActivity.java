/*
 * Lets the logged-in user change their password. onCreate loads the layout, binds the views, reads
 * the session phone, creates a message handler and then wires the submit button. submit checks the
 * three trimmed fields in a fixed order and shows the message for the first rule that fails. If
 * all checks pass, it shows a loading dialog and sends the change request with the phone and the
 * push manager's cid. A success code of 0 clears preferences, opens the splash screen and finishes
 * every activity; any other code shows the server's message.
 */
package com.torretro.dazhongcx.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.UpdatePasswordEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.module.splash.SplashActivity;
import com.torretro.dazhongcx.yuez.R;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{

    private final String className = this.getClass().getSimpleName();

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button submitButton;
    /**
     * Read once in initData, so a session change after onCreate is not seen by submit.
     */
    private String phone;
    /**
     * Bound to this activity; onDestroy empties its queue.
     */
    private ActivityMessageHandler passwordApi;

    private void initViews() {
        oldPasswordEdit = (EditText)findViewById(R.id.et_old_password);
        newPasswordEdit = (EditText)findViewById(R.id.et_new_password);
        confirmPasswordEdit = (EditText)findViewById(R.id.et_confirm_new_password);
        submitButton = (Button)findViewById(R.id.btn_submit);
    }

    private void initData() {
        phone = UserSession.getInstance().getPhone();
        passwordApi= new ActivityMessageHandler(this);
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * msg holds a string resource id for the first failed check, and the single toast at the end
     * shows it. Example: old "abc", new "abc", confirm "abc" passes the empty and match checks and
     * stops at the same-as-old rule.
     */
    private void submit() {
        // Trimming makes a blank field count as empty, so " a1 " and "a1" compare as equal.
        String oldPassword = oldPasswordEdit.getText().toString().trim();
        String newPassword = newPasswordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        int msg;
        if (TextUtils.isEmpty(oldPassword))
            msg = R.string.empty_old_password;
        else if (TextUtils.isEmpty(newPassword))
            msg = R.string.empty_new_password;
        else if (TextUtils.isEmpty(confirmPassword))
            msg = R.string.empty_repassword;
        else if (!newPassword.equals(confirmPassword))
            msg = R.string.passwords_not_consistent;
        else if (oldPassword.equals(newPassword)){
            msg = R.string.newpassword_oldpassword_cannot_same;
        } else {
            // The dialog is dismissed as the first step of onSuccessResponse.
            LoadingDialog.getInstance().showWithMessage(this,getString(R.string.loading),false);
            BaseApp.getBaseApplication().getApiClient().changePassword(phone,
                    oldPassword,
                    newPassword,
                    confirmPassword,
                    DriverDataManager.getInstance().getCid(),
                    new ApiResponseCallback(this) {
                        @Override
                        public void onSuccessResponse(String response) {
                            LoadingDialog.getInstance().dismiss();
                            UpdatePasswordEntity entity = UpdatePasswordEntity.parse(response);
                            // A success value of 0 means the change was accepted; any other value
                            // carries a message to show.
                            if (entity.getSuccess() == 0) {
                                showToast(getString(R.string.change_password_success));
                                // the session is cleared and the app restarts from the splash screen
                                BaseApp.getBaseApplication().getSharePreferencesManager().clear(ChangePasswordActivity.this);
                                BaseApp.getBaseApplication().getUiHelper().openActivity(ChangePasswordActivity.this, SplashActivity.class);
                                BaseApp.getBaseApplication().getAppManager().finishAllActivities();
                            } else
                                showToast(entity.getMsg());
                        }
                    });
            // Returning here skips the validation toast, which is reached only when a check
            // failed.
            return;
        }
        showToast(getString(msg));
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logViewClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    /**
     * setContentView must run before initViews so the lookups find the views, and initViews must
     * run before setListeners so submitButton is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
        initData();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on the handler.
        passwordApi.removeCallbacksAndMessages(null);
    }
}
