/*
 * Runs the driver settings screen. onCreate reads the user's phone, creates a message handler and
 * reads the app version, then binds the rows. It fills the service phone from cached basic data
 * and routes every row and the logout button to onClick. Each resume refetches the balance
 * summary, so the Alipay row knows whether an account is already bound. Most rows open another
 * screen. Logout sends two server requests that share one loading dialog, then logs the app out
 * without waiting for either reply.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.activity.payment.AlipayActivity;
import com.torretro.dazhongcx.activity.profile.ApproveActivity;
import com.torretro.dazhongcx.activity.profile.DriverInfoActivity;
import com.torretro.dazhongcx.activity.profile.ServiceAgreementActivity;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.entity.CheckBalanceEntity;
import com.torretro.dazhongcx.entity.LogoutEntity;
import com.torretro.dazhongcx.entity.RemoveGpsInfoEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.VersionUtils;
import com.torretro.dazhongcx.yuez.R;

/**
 * Acts as the click listener for every row it binds, so a single onClick routes all taps by view
 * id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = getClass().getSimpleName();

    private LinearLayout changePasswordLayout;
    private LinearLayout alipayLayout;
    private LinearLayout personalInfoLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout authInfoLayout;
    private LinearLayout contactUsLayout;
    private LinearLayout versionInfoLayout;
    private LinearLayout aboutUsLayout;
    private LinearLayout serviceAgreementLayout;

    private TextView versionText;
    private TextView callText;
    private Button logoutButton;

    /**
     * Phone of the logged-in user, read once in onCreate and sent with each request this screen
     * makes.
     */
    private String phone;
    /**
     * Alipay account from the latest successful balance reply. It is null until such a reply
     * arrives.
     */
    private String alipayAccount;
    private String versionName;
    private ActivityMessageHandler apiHandler;

    /**
     * Must run before initViews, which builds the version label from versionName. If the version
     * lookup throws, versionName keeps its null default. The handler created here is cleared in
     * onDestroy.
     */
    private void checkOrderStatus() {
        phone = UserSession.getInstance().getPhone();
        apiHandler = new ActivityMessageHandler(this);
        try {
            versionName = VersionUtils.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_password);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        personalInfoLayout = (LinearLayout) findViewById(R.id.ll_personal_info);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        authInfoLayout = (LinearLayout) findViewById(R.id.ll_auth_information);
        contactUsLayout = (LinearLayout) findViewById(R.id.ll_contact_us);
        versionInfoLayout = (LinearLayout) findViewById(R.id.ll_version_information);
        aboutUsLayout = (LinearLayout) findViewById(R.id.ll_about_us);
        serviceAgreementLayout = (LinearLayout) findViewById(R.id.ll_service_agreement);

        versionText = (TextView) findViewById(R.id.tv_version);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        callText = (TextView) findViewById(R.id.tv_call);

        // A version name of 2.1.0 gives the label V2.1.0.
        versionText.setText("V" + versionName);
        alipayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Needs callText, so it runs after initViews. It scans the cached basic data for entries whose
     * dict type and dict name equal the two fixed labels, and shows that entry's value. If several
     * entries match, the last one wins. If the cache or its list is null, the text from the layout
     * stays.
     */
    private void showServicePhone() {
        if (DriverDataManager.getInstance().getBasicDataEntity() != null && DriverDataManager.getInstance().getBasicDataEntity().getData() != null) {
            for (int i = 0; i < DriverDataManager.getInstance().getBasicDataEntity().getData().size(); i++) {
                if (((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictType().equals("设置")) {
                    String key = ((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictName();
                    String value = ((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictValue();

                    if (key.equals("电话")) {
                        callText.setText(value);
                    }
                }
            }
        }
    }

    private void bindListeners() {
        changePasswordLayout.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        authInfoLayout.setOnClickListener(this);
        contactUsLayout.setOnClickListener(this);
        versionInfoLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        serviceAgreementLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
    }

    /**
     * Opens the loading dialog that both logout requests share. A reply with a nonzero success
     * code closes the dialog and shows the server message. A zero code leaves it open for
     * requestLogout's reply to close.
     */
    private void requestRemoveGps() {
        LoadingDialog.getInstance().showWithMessage(this, getString(R.string.logouting_please_wait), false);
        BaseApp.getBaseApplication().getApiClient().queryPhoneLocation(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                RemoveGpsInfoEntity entity = BaseEntity.parse(response, RemoveGpsInfoEntity.class);
                if (entity.getSuccess() != 0) {
                    LoadingDialog.getInstance().dismiss();
                    showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * Sent right after requestRemoveGps without waiting for its reply. This reply always closes
     * the shared dialog, then shows either the fixed success text or the server message.
     */
    private void requestLogout() {
        BaseApp.getBaseApplication().getApiClient().queryBusinessType(phone, 1, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                LogoutEntity entity = BaseEntity.parse(response, LogoutEntity.class);
                if (entity.getSuccess() == 0) {
                    showToast(getString(R.string.logout_success));
                } else {
                    showToast(entity.getMsg());
                }
            }
        });
    }

    /**
     * Called on every resume, so coming back from the Alipay screen refreshes the bound account. A
     * nonzero success code keeps the previous value. A zero code replaces it with the account from
     * the reply.
     */
    private void getBalanceInfo() {
        BaseApp.getBaseApplication().getApiClient().queryPhoneSummary(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                LoadingDialog.getInstance().dismiss();
                CheckBalanceEntity entity = CheckBalanceEntity.parse(response);
                if (entity.getSuccess() == 0) {
                    alipayAccount = entity.getAliPay();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.ll_change_password:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, ChangePasswordActivity.class);
                break;

            // isBindAlipay is true only for a non-empty account. Before the first balance reply
            // the account is null, so false is sent together with a null alipay extra.
            case R.id.ll_alipay:
                Intent intent = new Intent(this, AlipayActivity.class);
                intent.putExtra("isBindAlipay", !TextUtils.isEmpty(alipayAccount));
                intent.putExtra("alipay", alipayAccount);
                startActivity(intent);
                break;

            case R.id.ll_personal_info:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, DriverInfoActivity.class);
                break;

            case R.id.ll_feedback:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, FeedbackActivity.class);
                break;

            case R.id.ll_auth_information:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, ApproveActivity.class);
                break;

            case R.id.ll_contact_us:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, ContactUsActivity.class);
                break;

            // Clicks on this row are logged and otherwise ignored.
            case R.id.ll_version_information:
                break;

            case R.id.ll_about_us:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, AboutUsActivity.class);
                break;

            case R.id.ll_service_agreement:
                BaseApp.getBaseApplication().getUiHelper().startActivity(this, ServiceAgreementActivity.class);
                break;

            // Both requests are asynchronous, so logoutApp runs before either reply arrives.
            case R.id.btn_logout:
                requestRemoveGps();
                requestLogout();
                BaseApp.getBaseApplication().logoutApp();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        checkOrderStatus();
        initViews();
        showServicePhone();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message so none is delivered to this destroyed activity.
        apiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBalanceInfo();
    }

}
