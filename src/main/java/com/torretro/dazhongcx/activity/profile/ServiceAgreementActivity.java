/*
 * Shows a service agreement page in a WebView. onCreate inflates the layout, then checkOrderStatus
 * sets up the WebView, then loadServiceUrl finds the page address in the dictionary data held by
 * the DriverDataManager singleton and loads it. This order matters because loading uses the
 * webView field that the setup step assigns. The WebView cache is cleared when the activity is
 * destroyed.
 */
package com.torretro.dazhongcx.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

public class ServiceAgreementActivity extends BaseActivity {


    private final String simpleName = getClass().getSimpleName();

    private WebView webView;

    /**
     * When the app cache limit is hit, the quota is set to twice the space needed, so needing 5 MB
     * sets it to 10 MB.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };

    private void checkOrderStatus() {
        webView = (WebView) findViewById(R.id.wv);

        WebSettings webSettings = webView.getSettings();

        // A wide viewport with overview mode lets the page use its own viewport width and start
        // zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);


        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(webChromeClient);

    }

    private void loadServiceUrl() {
        // With no basic data or no entry list, the loop is skipped and the view stays blank.
        if (DriverDataManager.getInstance().getBasicDataEntity() != null
                && DriverDataManager.getInstance().getBasicDataEntity().getData() != null) {
            for (int i = 0; i < DriverDataManager.getInstance().getBasicDataEntity().getData().size(); i++) {
                // Each entry whose dict name matches the agreement key starts a load of its dict
                // value; if several match, the last one is requested last.
                if (DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)
                        .getDictName().equals("约租车_服务协议")) {
                    Logger.log(simpleName,"url = " + DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictValue());
                    webView.loadUrl(DriverDataManager.getInstance().getBasicDataEntity().getData().get(i).getDictValue());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_agreement);

        checkOrderStatus();

        loadServiceUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also deletes cached files on disk, not only those in memory.
        webView.clearCache(true);
    }
}
