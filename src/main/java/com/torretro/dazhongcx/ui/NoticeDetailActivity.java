/*
 * Shows one notice's detail page in a WebView. The notice id arrives as the "id" Intent extra, and
 * each onStart asks the server for a data dictionary, picks the entry whose dictType is the
 * notice-detail type, and loads that entry's dictValue with the id appended. onCreate must run
 * first, because the response callback uses webView, which initView creates. Back key presses step
 * back through the WebView's history before they leave the activity.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.L;
import com.torretro.dazhongcx.yuez.R;

public class NoticeDetailActivity extends BaseActivity {
	private WebView webView;

	/**
	 * Notice id from the launching Intent. It is 0 when the extra is absent, and in that case it
	 * is still appended to the URL.
	 */
	private int id;
	
	/**
	 * Installed on webView at the end of initView, so it is in place before the first page load in
	 * onStart.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		// 缓存空间不足时将配额扩大为所需空间的两倍
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticedetail);
		initDeliverData();
		initLocalData();
		initView();		
	}

	private void initDeliverData() {
		Intent intent=getIntent();
		id=intent.getIntExtra("id", 0);
	}

	private void initLocalData() {

	}

	private void initView() {
		webView=(WebView) findViewById(R.id.wv);
		// 设置该属性后，点击进入新页面不会跳到系统浏览器
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.requestFocusFromTouch();

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);//设置webview自适应手机屏幕
		settings.setLoadWithOverviewMode(true);//设置webview自适应手机屏幕
		settings.setBuiltInZoomControls(true);//设置缩放控件
		settings.setSupportZoom(true);//设置放大缩小
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//设置自适应
		settings.setLoadsImagesAutomatically(true);//设置加载图片
		settings.setAllowFileAccess(true);//设置HTML5 File read permission
		webView.setWebChromeClient(m_chromeClient);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData();
		event();
	}

	/**
	 * The response must hold success 0 and a "data" array of dictionary entries. For example, an
	 * entry whose dictValue ends in "?id=", with id 7, loads that value followed by "7".
	 */
	private void loadData() {
		WaitingDataFromRemote waitingDataFromRemote=new WaitingDataFromRemote(this, new OnResponseResultListener() {
			public void onResponseResult(String result) {
				if (!TextUtils.isEmpty(result)) {
					JSONObject jb=JSONObject.parseObject(result);
					int success=jb.getIntValue("success");
					String msg=jb.getString("msg");
					if (success == 0) {
						JSONArray jarr=jb.getJSONArray("data");
						String url = null;
						// Only the first matching entry is used, because the loop breaks on it. If
						// no entry matches, url stays null and the error toast below is shown.
						for(Object obj:jarr){
							JSONObject jobj=(JSONObject) obj;
							String dictType=jobj.getString("dictType");
							if(dictType.equals("大众公告明细")){
								url=jobj.getString("dictValue");
								L.i("url-->"+url+id);
								if(!TextUtils.isEmpty(url)){
									webView.loadUrl(url+id);
								}
								break;
							}
						}
						if(TextUtils.isEmpty(url)){
							toast("获取公告详情错误!");
						}
					} else {
						toast(msg);
					}
				} else {
					toast("获取公告详情失败!");
				}
			}
		});
		waitingDataFromRemote.execute("http://api.example:12015/app/nm/sys/data");
	}

	private void event() {

	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Returning true consumes the key, so the activity closes only once the WebView has no
        // history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
            webView.goBack();  
            return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }

}
