/*
 * Shows a withdrawal process page in a WebView. onCreate sets up the view with JavaScript, DOM
 * storage and file access, then loads the URL passed in the "with_draw_process_link" extra. The
 * cache is cleared when the activity is destroyed.
 */
package com.torretro.dazhongcx.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.yuez.R;

public class WithDrawalProcessActivity extends BaseActivity {

    private final String simpleName = getClass().getSimpleName();

    private WebView webView;

    /**
     * When the app cache limit is reached, the quota is set to twice the space needed.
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

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebChromeClient(webChromeClient);

    }
    
    private void loadProcessLink() {
        String processLink = getIntent().getStringExtra("with_draw_process_link");
        // A missing or empty extra leaves the WebView with no page loaded.
        if (!TextUtils.isEmpty(processLink)) {
            webView.loadUrl(processLink);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_process);

        checkOrderStatus();

        loadProcessLink();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also deletes the cache files stored on disk.
        webView.clearCache(true);
    }
}
