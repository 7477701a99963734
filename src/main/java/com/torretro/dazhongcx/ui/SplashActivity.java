/*
 * Decides, on each start, where the app goes after the splash screen. Stored credentials from the
 * private preferences file are sent to the logon service; with no credentials, or after a rejected
 * login, the login and register links are shown instead. Alongside that, an advertisement request
 * may leave a compressed bitmap in BaseApplication.advertisement and a link in href. After a
 * successful login a three-second timer ends the splash and opens the advertisement screen if that
 * bitmap arrived in time, otherwise the home screen.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.bitmap.AsyncLoadPic;
import com.torretro.dazhongcx.bitmap.BitmapTools;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.LogUtils;
import com.torretro.dazhongcx.yuez.R;

public class SplashActivity extends InstrumentedActivity implements
		View.OnClickListener {
	private final String TAG = getClass().getSimpleName();

	/** 初始化登陆用的数据 */
	private String phone;
	/**
	 * If either saved value is null or empty, login() makes no network request.
	 */
	private String password;

	private TextView loginTv;
	private TextView registerTv;

	/**
	 * Created lazily by startCountDownTimer and released by stopCountDownTimer; null means no
	 * timer exists.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Total splash delay of 3000 ms after a successful login; the per-second ticks do nothing
	 * here.
	 */
	private final long COUNTDOWN = 3000;
	private final long PER_SECOND = 1000;

	/**
	 * Link from the advertisement reply, passed to SplashActivity1 as the href extra; it stays
	 * null if the reply had none or has not arrived yet.
	 */
	private String href;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets finishAllActivity in the timer close this screen along with the
		// others.
		AppActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_splash);
		initLocalData();
		initView();
	}

	private void initLocalData() {
		SharedPreferences sp = getSharedPreferences("yuezu_data",
				Context.MODE_PRIVATE);
		phone = sp.getString("phone", null);
		password = sp.getString("password", null);
	}

	private void initView() {
		loginTv = (TextView) findViewById(R.id.tv_login);
		registerTv = (TextView) findViewById(R.id.tv_register);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs in onStart, so both requests are sent again each time the activity becomes visible.
		login();
		loadAdvertisement();
		event();
	}

	private void login() {
		// A missing value means no automatic login: the links are shown, no request is made, and
		// the timer is never started from here.
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			loginTv.setVisibility(View.VISIBLE);
			registerTv.setVisibility(View.VISIBLE);
		} else {
			loginTv.setVisibility(View.GONE);
			registerTv.setVisibility(View.GONE);
			WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
					new OnResponseResultListener() {

						@Override
						public void onResponseResult(String result) {
							if(!TextUtils.isEmpty(result)){
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								String msg = json.getString("msg");
								// A success code of 0 is a valid login; the timer then picks the
								// next screen.
								if (success == 0) {
									startCountDownTimer();
									JPushInterface.resumePush(BaseApplication.mContext);
								}else if (success == 2) {
									Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(SplashActivity.this,
											ActiveActivity.class);
									startActivity(intent);
								}else{
									// Any other code wipes the whole preferences file, not only
									// the credentials, so the next start falls back to the links.
									SharedPreferences sp = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sp.edit();
									editor.clear();
									editor.commit();
									loginTv.setVisibility(View.VISIBLE);
									registerTv.setVisibility(View.VISIBLE);
									Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
								}
							}else{
								// An empty reply is handled like a rejection, with a generic
								// message.
								SharedPreferences sp = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.clear();
								editor.commit();
								loginTv.setVisibility(View.VISIBLE);
								registerTv.setVisibility(View.VISIBLE);
								Toast.makeText(BaseApplication.mContext, "登录失败，请重试", Toast.LENGTH_SHORT).show();

							}
						}
					});

			JSONObject json = new JSONObject();
			json.put("phone", phone);
			json.put("password", password);
			String url = "http://api.example:12015/dzcx_cz/nm/regist/yzc_logon";
			// The first array element is the URL and the second is the JSON body.
			dataFromRemote.execute(new String[] { url, json.toJSONString() });
		}
	}
	
	/** 获取广告 */
	protected void loadAdvertisement() {
		
		WaitingDataFromRemote waitingDataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						if (!TextUtils.isEmpty(result)) {
							LogUtils.i(TAG, result);
							JSONObject json = JSON.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								String path = json.getString("path");
								href = json.getString("href");
								// The bitmap arrives asynchronously and is used only if it is
								// stored before the timer finishes; otherwise the home screen
								// opens and the bitmap stays in the static field.
								if(!TextUtils.isEmpty(path)){
										AsyncLoadPic.loadPic(path, new AsyncLoadPic.Callback() {
											
											@Override
											public void response(Bitmap bitmap) {
												BaseApplication.advertisement = BitmapTools.compress(bitmap);
											}
										});
								}
							} else {
								LogUtils.i(TAG, msg);
							}
						}else{
							LogUtils.i(TAG, "获取广告失败");
						}

					}
				});
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("businessType", 1);
		waitingDataFromRemote.execute(new String[] { "http://api.example:12015/dzcx_cz/nm/sys/Advertisement/getAdvertisementInfo", jsonObject.toJSONString() });
	}

	protected void startCountDownTimer() {
		// The timer is created once; a later call reuses it, and start restarts its countdown from
		// 3000 ms.
		if (countDownTimer == null) {
			synchronized (SplashActivity.class) {
				if (countDownTimer == null) {
					countDownTimer = new CountDownTimer(COUNTDOWN, PER_SECOND) {

						@Override
						public void onTick(long millisUntilFinished) {
						}
						@Override
						public void onFinish() {
							// Whether the advertisement bitmap exists at the moment the three
							// seconds end decides the next screen.
							if (BaseApplication.advertisement == null) {
								AppActivityManager.getAppManager().finishAllActivity();
								Intent intent = new Intent(SplashActivity.this,
										HomeActivity.class);
								startActivity(intent);
							} else {
								AppActivityManager.getAppManager().finishAllActivity();
								Intent intent = new Intent(SplashActivity.this,
										SplashActivity1.class);
								intent.putExtra("href", href);
								startActivity(intent);
							}
						}
					};
				}
			}
		}
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops onFinish from opening a screen after this activity is gone.
		stopCountDownTimer();
	}

	private void stopCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private void event() {
		loginTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_register:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}
}
