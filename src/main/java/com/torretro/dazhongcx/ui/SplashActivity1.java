/*
 * Shows the advertisement bitmap left by SplashActivity and counts down four seconds before
 * opening the home screen. The skip button ends the countdown at once, and tapping the image opens
 * the advertisement link in another app. The timer runs only while the screen is visible, and the
 * shared bitmap is recycled when the screen is destroyed.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.yuez.R;

public class SplashActivity1 extends BaseActivity implements View.OnClickListener{
	private Button skipBtn;
	private ImageView advertisementIv;
	private CountDownTimer countDownTimer;
	private final long COUNTDOWN = 4000;
	private final long PER_SECOND = 1000;

	private String href;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash1);
		initDeliverData();
		initView();
	}
	
	/** 初始化外界传递过来的数据 */
	private void initDeliverData() {
		Intent intent = getIntent();
		href = intent.getStringExtra("href");
	}

	private void initView() {
		advertisementIv = (ImageView) findViewById(R.id.iv_advertisement);
		skipBtn = (Button) findViewById(R.id.btn_skip);
		if (BaseApplication.advertisement != null) {// 广告存在
			advertisementIv.setImageBitmap(BaseApplication.advertisement);
		} 
		// Before the first tick the label shows the whole count: 4000 / 1000 gives 4.
		skipBtn.setText(getResources().getString(R.string.skip)+COUNTDOWN/PER_SECOND);
	}

	@Override
	protected void onStart() {
		super.onStart();
		event();
		startCountDownTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen, for example to follow the advertisement link, cancels the timer;
		// onStart then builds a new one, so the full four seconds run again on return.
		stopCountDownTimer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCountDownTimer();
		if(BaseApplication.advertisement != null){
			// Recycling frees the bitmap's memory, and nulling the static field stops later
			// screens from using the recycled bitmap.
			BaseApplication.advertisement.recycle();
			BaseApplication.advertisement = null;
		}
	}
	
	private void startCountDownTimer() {
		if (countDownTimer == null) {
			synchronized (SplashActivity1.class) {
				if (countDownTimer == null) {
					countDownTimer = new CountDownTimer(COUNTDOWN, PER_SECOND) {

						@Override
						public void onTick(long millisUntilFinished) {
							// Integer division rounds down, so 3500 ms left shows 3.
							skipBtn.setText(getResources().getString(R.string.skip)+" "+millisUntilFinished/PER_SECOND);
						}

						@Override
						public void onFinish() {
							skipBtn.setText(getResources().getString(R.string.skip)+" "+0);
							jumpHome();
						}
					};
				}
			}
		}
		countDownTimer.start();
	}

	private void event(){
		skipBtn.setOnClickListener(this);
		advertisementIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_advertisement:
			jumpAdvertisement();
			break;
		case R.id.btn_skip:
			jumpHome();
			break;
		default:
			break;
		}
		
	}

	/** 跳转到广告 */
	private void jumpAdvertisement() {
		// With no link, tapping the image does nothing.
		if(!TextUtils.isEmpty(href)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(href));
			startActivity(intent);
		}
	}

	private void stopCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void jumpHome() {
		// Stopping first keeps a pending onFinish from opening the home screen a second time after
		// a skip.
		stopCountDownTimer();
		Intent intent = new Intent(SplashActivity1.this,
				HomeActivity.class);
		startActivity(intent);
		// The home screen is started before finishAllActivity closes this screen and any others
		// the manager holds.
		AppActivityManager.getAppManager().finishAllActivity();
	}


}
