/*
 * Shows the "about us" page in a WebView: on every onStart it requests the system dictionary list,
 * finds the entry whose dictName is "关于我们" and loads its dictValue URL. The WebView is set up once
 * in onCreate with JavaScript, DOM storage and an application cache.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.L;
import com.torretro.dazhongcx.yuez.R;

public class AboutUsActivity extends BaseActivity{

	private WebView webView;
	
	/**
	 * When the app cache is full, this grants twice the space asked for; a request needing 3 MB
	 * gets a 6 MB quota.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			quotaUpdater.updateQuota(2 * spaceNeeded);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.wv);
		
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true); // 开启JavaScript支持
		settings.setDomStorageEnabled(true);
		// 8 MB, that is 8,388,608 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCacheDir);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据。
		webView.setWebChromeClient(m_chromeClient);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate means the page is fetched again each time the
		// activity returns to the foreground.
		loadData();
	}

	private void loadData() {
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if(!TextUtils.isEmpty(result)){
					JSONObject jsonObject = JSONObject.parseObject(result);
					int success = jsonObject.getIntValue("success");
					String msg = jsonObject.getString("msg");
					if(success == 0){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						String url = null;
						// Stops at the first matching entry; entries after it are not checked.
						for (Object object : jsonArray) {
							JSONObject jo = (JSONObject)object;
							if(jo.getString("dictName").equals("关于我们")){
								url = jo.getString("dictValue");
								L.i("url-->"+url);
								if(!TextUtils.isEmpty(url)){
									webView.loadUrl(url);
								}else {
									toast("获取关于我们详情错误!");
								}
								break;
							}
						}
						
						// Also covers a list with no matching entry, where url stays null and a
						// failure toast is shown.
						if(TextUtils.isEmpty(url)){
							toast("获取关于我们详情失败!");
						}
					}else {
						toast(msg);
					}
				}else {
					toast("获取关于我们详情失败!");
				}
				
			}
		});
		dataFromRemote.execute(new String[] {"http://api.example:12015/dzcx_cz/nm/sys/data"});
	}
}
