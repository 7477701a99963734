package com.torretro.dazhongcx.ui;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;

/**
 * 导航界面：按已算好的路线开始导航（isemulator 为 true 时模拟导航），取消导航后回到上一界面
 */
public class SimpleNaviActivity extends Activity implements AMapNaviViewListener {

	private AMapNaviView naviView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		naviView = new AMapNaviView(this);
		naviView.onCreate(savedInstanceState);
		naviView.setAMapNaviViewListener(this);
		setContentView(naviView);
		boolean isEmulator = getIntent().getBooleanExtra("isemulator", false);
		AMapNavi.getInstance(this).startNavi(isEmulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		naviView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AMapNavi.getInstance(this).stopNavi();
		naviView.onDestroy();
	}

	@Override
	public void onNaviCancel() {
		finish();
	}
}
