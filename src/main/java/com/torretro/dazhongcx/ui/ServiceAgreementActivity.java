/*
 * Shows the service agreement in a WebView: onCreate configures the view with JavaScript, DOM
 * storage and an 8 MB app cache, and onStart requests the system dictionary from the server. The
 * reply callback takes the first entry whose dictName is "使用条款" and loads its dictValue when it is
 * a network address. A toast is shown when the reply is empty, when success is non-zero, or when
 * no entry matched. The Chrome client enlarges the cache quota on demand.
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

/**
 * Function:服务协议活动
 */
public class ServiceAgreementActivity extends BaseActivity{
   
	private WebView webView;
	/**
	 * When the app cache reaches its limit, the quota is set to twice the space requested; a
	 * request for 3 MB yields a 6 MB quota.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient(){
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			quotaUpdater.updateQuota(spaceNeeded*2);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);
		
		initView();
	}
	
	private void initView(){
		webView = (WebView)findViewById(R.id.wv);
		WebSettings settings = webView.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true); 
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes. This is the starting ceiling that the Chrome client
		// above may raise.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		// getDir returns the private "cache" directory and creates it if it does not exist yet.
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		settings.setAppCachePath(appCacheDir);  
		settings.setAllowFileAccess(true);  
		settings.setAppCacheEnabled(true);  
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);  
		
        webView.setWebChromeClient(m_chromeClient);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the agreement address is fetched and loaded again each time the
		// screen comes back to the foreground.
		loadData();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(ServiceAgreementActivity.this, new OnResponseResultListener() {
			
			@Override
			public void onResponseResult(String result) {
				// A null or empty reply means the request gave nothing back, so parsing is
				// skipped.
				if(result == null || TextUtils.isEmpty(result)){
					toast("获取服务协议失败!");
					return;
				}
				JSONObject jsonObject = JSONObject.parseObject(result);
				int success = jsonObject.getIntValue("success");
				String msg = jsonObject.getString("msg");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				if(success == 0){
					//查找“使用条款”对应的协议地址并加载
					String url = null;
					// Only the first matching entry is used. The break ends the scan even when
					// that entry's value is not loaded.
					for(Object object:jsonArray){
						JSONObject jo = (JSONObject)object;
						if(!jo.getString("dictName").equals("使用条款"))
							continue;
						url = jo.getString("dictValue");
						L.i("url-->"+url);
						// isNetworkUrl accepts only http and https addresses. Any other non-empty
						// value is not loaded, and the check below does not report it because url
						// is not empty.
						if (URLUtil.isNetworkUrl(url)) {
							webView.loadUrl(url);
						}
						break;
					}
					// url is still null here only when no entry matched.
					if (TextUtils.isEmpty(url)) {
						toast("获取服务协议错误!");
					}
					
					
				}else{
					// For a non-zero success, the server's own msg text is shown.
					toast(msg);
				}
				
			}
		});
		dataFromRemote.execute(new String[]{"http://app-server.example:12015/dzcx_cz/nm/sys/data"});
	}

}
