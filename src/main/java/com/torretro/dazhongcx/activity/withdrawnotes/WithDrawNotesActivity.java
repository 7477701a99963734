/*
 * Shows a withdrawal notice page in a WebView. SwipeHeadView supplies the title, back button and
 * WebView, and the page URL comes from the launching Intent's "url" extra. The settings turn on
 * JavaScript, app caching and file access, link clicks load inside the same WebView, and the
 * WebView cache is cleared when the activity is destroyed.
 */
package com.torretro.dazhongcx.activity.withdrawnotes;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.widget.SwipeHeadView;
import com.torretro.dazhongcx.yuez.R;

public class WithDrawNotesActivity extends BaseMvpActivity {


    @BindView(R.id.swpie_view)
    SwipeHeadView swpieView;

    private WebView webView;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(
                long requiredStorage, long quota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // Each time the app cache limit is hit, the quota becomes twice the requested size;
            // for example, 5 MB required grants a 10 MB quota.
            quotaUpdater.updateQuota(requiredStorage * 2);
        }
    };

    @Override
    protected void initViews4() {
        swpieView.setHeadName("提现须知");
        swpieView.setBackClickListener(this::onBackClicked);
        webView = swpieView.getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//跳转链接
                view.loadUrl(url);//由应用接管，在当前 WebView 中加载
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing the link to another app.
                return true;
            }
        });
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webView.setWebChromeClient(chromeClient);
        // Loading comes last so the WebView client, settings and chrome client are all in place
        // before the first request.
        loadNoticeUrl();
    }

    protected void loadNoticeUrl() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_notes;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
    }
}
