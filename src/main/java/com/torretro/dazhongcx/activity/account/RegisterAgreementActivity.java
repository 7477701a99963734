/*
 * Shows a driver agreement page in a WebView for one city. onCreate reads the city id, configures
 * the WebView and requests the city's configuration. The callback loads the URL stored under a
 * fixed dictionary name. It also saves the "withdrawal_progress" H5 link into UserSession as a
 * side effect. onDestroy clears the WebView cache and removes every pending message from the
 * handler created at start-up.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.yuez.R;

public class RegisterAgreementActivity extends BaseActivity {
    private final String tag = this.getClass().getSimpleName();

    private WebView webView;
    /**
     * When the app cache is full, grants twice the space requested; for example, 1 MB needed
     * becomes a 2 MB quota.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };

    private int cityId;
    private ActivityMessageHandler api;

    /**
     * A missing "cityId" extra gives 0. The handler created here is used by onDestroy, so this
     * must run during onCreate.
     */
    private void checkOrderStatus() {
        cityId = getIntent().getIntExtra("cityId", 0);
        api = new ActivityMessageHandler(this);
    }

    /**
     * JavaScript and DOM storage are enabled for the page, and file access is off. Wide viewport
     * with overview mode fits the page to the screen width.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wb);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * Every entry is checked against both conditions independently. If several entries carry the
     * agreement name, each one loads in turn and the last one stays shown. A non-zero success code
     * only shows the server's message.
     */
    private void loadAgreement() {
        BaseApp.getBaseApplication().getApiClient().fetchCityConfig(this, cityId, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String responseString) {
                BasicDataEntity baseEntity = BaseEntity.parse(responseString, BasicDataEntity.class);
                if (baseEntity.getSuccess() == 0) {
                    BasicDataEntity.DataEntity dataEntity = null;
                    for (int i = 0; i < baseEntity.getData().size(); i++) {
                        dataEntity = baseEntity.getData().get(i);
                        if (baseEntity.getData().get(i).getDictName().equals("司机须知_约租车版")) {
                            webView.loadUrl(baseEntity.getData().get(i).getDictValue());
                        }

                        if (dataEntity.getDictType().equals("H5_LINK")) {
                            String name = dataEntity.getDictName();
                            String vlaue = dataEntity.getDictValue();

                            if (name.equals("withdrawal_progress")) {
                                UserSession.getInstance().setWithDrawalProcessLink(vlaue);
                            }
                        }
                    }

                } else {
                    showToast(baseEntity.getMsg());
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);

        checkOrderStatus();
        initWebView();
        loadAgreement();
    }

    /**
     * The cache is cleared with disk files included, and passing null removes all callbacks and
     * messages from the handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        api.removeCallbacksAndMessages(null);
    }
}
