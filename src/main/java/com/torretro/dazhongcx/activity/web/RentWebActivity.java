/*
 * Shows a web page, passed in through the "url" extra, inside a WebView whose title bar follows
 * the current page. start builds the intent, and onCreate binds the views and calls
 * checkOrderStatus. checkOrderStatus configures the WebView, installs the clients and loads the
 * URL. Link taps stay inside the WebView, except tel: links, which open the dialer. The back key
 * and the back layout both walk back through WebView history and close the activity once there is
 * none.
 */
package com.torretro.dazhongcx.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixdevan.module.base.SdkLog;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.yuez.R;

public class RentWebActivity extends BaseActivity{


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    private String url;
    /**
     * onReceivedTitle re-reads the title from the history list instead of using its title
     * argument. The cache callback grants twice the storage requested, so a request for 5 MB gives
     * a 10 MB quota.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            getWebTitle();
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_web);
        ButterKnife.bind(this);
        // Null when the activity is started without the extra; start always sets it.
        url = getIntent().getStringExtra("url");
        SdkLog.logTagged("RentWebActivity","url = "+url);
        checkOrderStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void checkOrderStatus() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(chromeClient);
        // Returning true in both branches means the WebView never handles a navigation itself.
        // tel: URLs go to ACTION_DIAL, which only opens the dialer with the number filled in, and
        // every other URL is reloaded into this same WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = null;
                /** API>=Lollipop */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                SdkLog.logTagged("RentWebActivity","shouldOverrideUrlLoading2222:url = "+url);
                if (url.startsWith("tel:")) {
                    Intent u = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(u);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.loadUrl(url);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, RentWebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    // 获取当前显示页面的 title
    private void getWebTitle() {
        WebBackForwardList webBackForwardList = webView
                .copyBackForwardList();
        // The current item is null before any page has entered the history; in that case the title
        // bar is left as it is.
        WebHistoryItem item = webBackForwardList.getCurrentItem();
        if (item == null) {
            return;
        }
        String title = item.getTitle();
        tvTitle.setText(title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                webView.goBack();

                // onReceivedTitle updates the title again when the earlier page reports its title,
                // so the value read here is not the only update.
                getWebTitle();
                return true;
            } else {
                finish();
                return true;
            }
        }
        // Keys other than back are reported as unhandled without calling super.onKeyDown.
        return false;
    }

    @OnClick({R.id.tv_title, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Taps on the title are bound but do nothing.
            case R.id.tv_title:
                break;
            case R.id.ll_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                    getWebTitle();
                } else {
                    finish();
                }
                break;
        }
    }
}
