/*
 * Shows one notice in a WebView whose address is a prefix found in the cached basic-data
 * dictionary followed by the notice id from the launching intent. initViews4 configures the
 * WebView first and then loads, since loading needs the view. Links open inside the same view, and
 * the back key walks the page history before leaving the screen.
 */
package com.torretro.dazhongcx.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.module.base.BaseMvpActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.yuez.R;

public class NoticeDetailActivity extends BaseMvpActivity {
    private final String TAG = getClass().getSimpleName();
    private WebView webView;
    private String noticeId;
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested space; for example, a request for 5,000,000 bytes sets a
            // quota of 10,000,000.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initViews4() {
        initWebView();
        loadNotice();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    public void loadNotice() {
        // The id arrives as a String extra; a missing one yields null, which is still appended to the URL.
        noticeId = getIntent().getStringExtra("id");
        loadNoticeUrl();
    }

    private void loadNoticeUrl() {
        // Nothing loads when the basic data or its list is absent.
        if (DriverDataManager.getInstance().getBasicDataEntity() != null &&
                DriverDataManager.getInstance().getBasicDataEntity().getData() != null) {

            for (int i = 0; i < DriverDataManager.getInstance().getBasicDataEntity().getData().size(); i++) {
                // Scans for the first entry whose dict type equals the fixed notice-detail label;
                // the search ends at that entry even if its value is empty.
                if (((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictType().equals("大众公告明细")) {
                    String dictValue = ((BasicDataEntity.DataEntity) DriverDataManager.getInstance().getBasicDataEntity().getData().get(i)).getDictValue();
                    if (!TextUtils.isEmpty(dictValue)) {
                        Logger.debug(TAG, dictValue + noticeId);
                        // The dict value serves as the URL prefix, so a prefix ending in id=
                        // together with notice id 42 loads that prefix followed by 42.
                        webView.loadUrl(dictValue + noticeId);
                    }
                    return;
                }
            }
        }
    }


    public void initWebView() {
        webView = (WebView) findViewById(R.id.wv);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps every link inside the
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.requestFocusFromTouch();//触摸得焦点
        //配置webview设置
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);//设置webview自适应屏幕
        setting.setLoadWithOverviewMode(true);
        setting.setBuiltInZoomControls(true);//支持缩放
        setting.setSupportZoom(true);
        setting.setLoadsImagesAutomatically(true);//自动加载图片
        setting.setAllowFileAccess(true);//启用或禁止WebView访问文件数据
        webView.setWebChromeClient(chromeClient);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and it falls through to the default handling
        // only when there is no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
