/*
 * Sends a free-text feedback message from the user. onCreate reads the session phone and creates a
 * message handler, then binds the views and wires the submit button. submit sends the trimmed text
 * along with the phone, the constant 2, the push cid and the login entity's city id. A success
 * code of 0 shows a toast and closes the screen, and any other code shows the server's message.
 * Empty text shows a prompt and sends nothing.
 */
package com.torretro.dazhongcx.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.FeedbackEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

    private final String className = this.getClass().getSimpleName();

    private Button submitButton;
    private EditText feedbackEdit;
    /**
     * Read once in initData and sent with every submission.
     */
    private String phone;
    private ActivityMessageHandler feedbackApi;

    private void initData() {
        phone = UserSession.getInstance().getPhone();
        feedbackApi = new ActivityMessageHandler(this);
    }

    private void initViews() {
        submitButton = (Button)findViewById(R.id.btn_submit);
        feedbackEdit = (EditText)findViewById(R.id.et_feedback);
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    private void submit() {
        String feedback = feedbackEdit.getText().toString().trim();
        // Because the text is trimmed first, whitespace-only input counts as empty and no request
        // is sent.
        if (!TextUtils.isEmpty(feedback)) {
            BaseApp.getBaseApplication().getApiClient().submitFeedback(phone, 2,
                    feedback, DriverDataManager.getInstance().getCid(),
                    Integer.valueOf(DriverDataManager.getInstance().getLoginEntity().getCityId()),
                    new ApiResponseCallback(this) {
                        @Override
                        public void onSuccessResponse(String response) {
                            FeedbackEntity entity = FeedbackEntity.parse(response);
                            // 0 means accepted; any other value is reported by its message.
                            if (entity.getSuccess() == 0) {
                                showToast(getString(R.string.feedback_success));
                                // The screen closes only after a successful submission, so after a
                                // failure the user can edit the text and resend it.
                                BaseApp.getBaseApplication().getAppManager().finishCurrentActivity();
                            } else
                                showToast(entity.getMsg());
                        }
                    });
        } else {
            showToast(getString(R.string.empty_feedback));
        }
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // initData does not touch views, so it can run before initViews.
        initData();
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending callback and message on the handler.
        feedbackApi.removeCallbacksAndMessages(null);
    }
}
