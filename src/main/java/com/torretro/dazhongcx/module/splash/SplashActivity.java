/*
 * Acts as the launch screen: after a permission request it hands the saved phone number to a
 * presenter that tries an automatic login. It hides or shows the login and register buttons as the
 * presenter reports, and moves to the next screen when the presenter signals success. Setup runs
 * onCreate, then initContent, then initData, so the view fields are bound and the presenter exists
 * before any callback fires. onDestroy detaches the presenter so its late network callbacks find
 * no view.
 */
package com.torretro.dazhongcx.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.activity.account.SplashActivity1;
import com.torretro.dazhongcx.activity.account.register.RegisterActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.utils.PermissionHelper;
import com.torretro.dazhongcx.yuez.R;

public class SplashActivity extends Activity implements SplashContract.SplashView {
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    Button btnRegister;

    private Unbinder unbinder;

    private SplashContract.SplashPresenter presenter;

    /**
     * Phone read from the user session at startup; when it is empty the presenter skips
     * auto-login.
     */
    private String phone;


    /**
     * The presenter is reached only through onPermissionGranted, so login waits on the permission
     * result.
     */
    private void startLoginCheck(){
        PermissionHelper.requestPermissions(this, new PermissionHelper.PermissionCallback(){
            @Override
            public void onPermissionGranted() {
                presenter.login(SplashActivity.this, phone);
            }
        });
    }

    protected void initContent() {
        setContentView(R.layout.activity_splash);
        initData();
    }

    /**
     * Binding must come before the presenter starts, because the presenter calls hideButtons and
     * showButtons on these fields.
     */
    protected void initData() {
        unbinder = ButterKnife.bind(this);
        phone = UserSession.getInstance().getPhone();
        presenter = new SplashPresenterImpl(this);

        startLoginCheck();
    }

    @Override
    public void hideButtons() {
        btnLogin.setVisibility(View.GONE);
        btnRegister.setVisibility(View.GONE);
    }

    @Override
    public void showButtons() {
        btnLogin.setVisibility(View.VISIBLE);
        btnRegister.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ClickLogger.onActivityCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // 非任务栈根且由桌面启动时直接结束
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    finish();
                    return;
                }
            }
        }

        initContent();
    }

    @Override
    protected void onDestroy() {
        ClickLogger.onActivityDestroy(this);
        super.onDestroy();
        if (presenter != null){
            if(presenter!=null)
            {
                presenter.detachView();
            }
        }
        // Clears the button fields and click listeners set up by ButterKnife.bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @OnClick({R.id.btn_login, R.id.btn_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                LoginActivity.start(this);
                break;
            case R.id.btn_register:
                RegisterActivity.start(this);
                break;
            // Other ids return without finishing the activity.
            default:
                return;
        }
        finish();
    }

    @Override
    public void setLoginSuccess(String href) {
        // href comes from the presenter's advertisement response and is null when that response
        // has not arrived or did not report success.
        if(BaseApp.getBaseApplication().getAdvertisement()==null){
            BaseApp.getBaseApplication().getUiHelper().startActivity(this, HomeActivity.class);
        }else{
            BaseApp.getBaseApplication().getUiHelper().startActivityWithExtra(this, SplashActivity1.class, "href",href);
        }
        finish();
    }
}
