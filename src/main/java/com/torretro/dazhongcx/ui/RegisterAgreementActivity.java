/*
 * Shows the driver agreement page in a WebView. Each time the activity starts, it fetches the
 * dictionary list and takes the first entry whose dictType and dictName match the expected
 * agreement. It loads that entry's dictValue as a page only when it is a network URL. The WebView
 * is set up with JavaScript, DOM storage and an app cache whose quota grows on demand.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.L;
import com.torretro.dazhongcx.yuez.R;

public class RegisterAgreementActivity extends BaseActivity {

    private WebView webView;

    private WebChromeClient m_chromeClient = new WebChromeClient() {
        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                                             WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested space. A request for 4 MB raises the quota to 8 MB.
            quotaUpdater.updateQuota(spaceNeeded * 2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);
        initView();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.wb);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        // 开启 DOM storage API 功能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8388608 bytes, i.e. 8 MB, stored under the app's private cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);//设置此属性，可以在js中调用h5缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebChromeClient(m_chromeClient);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen fetches and loads the page again.
        loadData();
    }

    private void loadData() {
        final WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {
                // An empty or null response skips parsing and shows the failure toast.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    int success = jsonObject.getIntValue("success");
                    String msg = jsonObject.getString("msg");
                    if (success == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        String url = null;
                        for (Object object : jsonArray) {
                            JSONObject jsonObj = (JSONObject) object;
                            // The loop stops at the first entry matching both keys. A matching
                            // value that is non-empty but not an http or https URL loads nothing
                            // and shows no error, because url is no longer empty.
                            if (jsonObj.getString("dictType").equals("协议") && jsonObj.getString("dictName").equals("司机须知_约租车版")) {
                                url = jsonObj.getString("dictValue");
                                L.i("url-->" + url);
                                if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
                                    webView.loadUrl(url);
                                }
                                break;
                            }
                        }

                        // Reached with url empty when no entry matched or the matched value was
                        // empty.
                        if (TextUtils.isEmpty(url)) {
                            toast("获取注册协议错误!");
                        }
                    } else {
                        toast(msg);
                    }
                } else {
                    toast("获取注册协议失败!");
                }

            }
        });

        // Sends only the endpoint, with no request body, unlike the registration screen's calls.
        dataFromRemote.execute("http://server.example:12015/app/nm/sys/data");
    }
}
