/*
 * Shows a web page whose address comes from the driver's basic-data dictionary. onCreate inflates
 * the layout, configures the WebView's settings and chrome client in checkOrderStatus, then
 * loadAboutUrl scans the dictionary entries held by DriverDataManager and loads the value of every
 * entry whose name matches the fixed label. onDestroy clears the WebView cache, disk files
 * included.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

public class AboutUsActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();
    private WebView webView;
    /**
     * When the application cache reaches its quota, the new quota is twice the requested size; a
     * request for 10 MB grants 20 MB.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(requiredStorage * 2);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // Order matters: webView is assigned in checkOrderStatus, and loadAboutUrl dereferences
        // it, so swapping these calls would throw a NullPointerException.
        checkOrderStatus();
        loadAboutUrl();
    }

    /**
     * 页面初始化
     */
    private void checkOrderStatus() {
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MB cap before the chrome client's quota callback
        // applies.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        // getDir returns, creating it if absent, an app-private directory named "cache" for the
        // application cache.
        webSetting.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(chromeClient);
    }

    /**
     * 加载webView
     */
    private void loadAboutUrl() {
        // When the basic data or its list is null, nothing loads and the page stays blank. If
        // several entries carry the name, each one triggers loadUrl in list order.
        if (DriverDataManager.getInstance().getBasicDataEntity() != null && DriverDataManager.getInstance().getBasicDataEntity().getData() != null) {
            for (int i = 0; i < DriverDataManager.getInstance().getBasicDataEntity().getData().size(); i++) {
                if (((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictName().equals("关于我们")) {
                    Logger.log(logTag, "url = " + ((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictValue());
                    webView.loadUrl(((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictValue());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
    }
}
