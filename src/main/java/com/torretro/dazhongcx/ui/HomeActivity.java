/*
 * Runs the driver's home screen. It keeps a location fix from AMap, shows the driver's profile
 * counters and a list of pushed orders, and switches the driver between off duty and taking orders
 * through chained server calls. While flag is 0, pressing the main button runs initPan, then
 * initJIGuang, then initGPS, and each step starts from the previous one's success callback;
 * otherwise the button asks to stop and calls initRemoveinfo. A Timer built by TenMinute
 * re-uploads the position in the background. The flag and iswork pair is mirrored into
 * BaseApplication so onResume and other screens read the same state, and tapping a pushed order
 * row calls initQiang to grab it.
 */
package com.torretro.dazhongcx.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.AMapNavi;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.bitmap.SetPicture;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.listener.SlidListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.tts.TTSController;
import com.torretro.dazhongcx.utils.CustomDateUtils;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.utils.SpeechUtil;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Slides a menu behind the content through SlidingFragmentActivity and takes AMap location
 * callbacks itself; only the AMapLocation overload of onLocationChanged stores coordinates.
 */
public class HomeActivity extends SlidingFragmentActivity implements
		AMapLocationListener {

	private static final String LTAG = HomeActivity.class.getSimpleName();
	private SlidingMenu sm;
	/**
	 * Restored from the saved bundle or created fresh. Every sliding-menu callback and the left
	 * button cast it to SlidListener, so whatever is stored here must implement that interface.
	 */
	private Fragment mContent;
	private BaseApplication app;
	private ListView lv_home;
	private HomeAdapter adapter;
	private Button bt_chuche;
	/**
	 * Order JSON strings shown by the adapter. onResume and the push receiver replace this
	 * reference with whatever app.getlist() returns, and the adapter then reads that list.
	 */
	private ArrayList<String> list = new ArrayList<>();
	private SpeechUtil speechUtil;
	private LinearLayout left;
	private TextView tv_order, tv_today, tv_gold;
	private RoundImageView riv_headpic;// 个人头像

	private String edPhone;// 司机电话
	/**
	 * Sent as isWork in each GPS upload. onResume keeps it at 1 only when flag is also 1.
	 */
	private int iswork;// 是否接单 0：不接单 1：接单
	/**
	 * Chooses the main button's action: 0 starts initPan, anything else asks to stop. Inside the
	 * timer task it also decides whether an upload runs at once or after a long sleep.
	 */
	private int flag;// 出车标志 0：立即出车 1：停止接单
	/**
	 * Set to 0 by initJIGuang just before initGPS, so the upload's success handler knows it is
	 * finishing the go-on-duty chain. That handler puts it back to 1, so later timer uploads only
	 * report position.
	 */
	private int gps = 1;// GPS 0:提交，1：停止
	private String carNum;// 车牌
	private String userType;// 用户类型
	private String carType;// 车型
	private String name;// 姓名
	private String orderid;// 抢单ID
	private String ordertype;// 订单类型
	/**
	 * Last good fix from onLocationChanged. Both stay 0 until the first fix arrives, and initGPS
	 * treats 0,0 as no position and sends nothing.
	 */
	private double lat, lon;
	/**
	 * Lets the first successful profile load start the timer exactly once; later resumes leave the
	 * running timer alone.
	 */
	private int istimer = 0;// 定时器是否已开启
	private ProgressDialog progressDialog;
	/**
	 * Because this is a set, repeated profile loads with the same car type and city add no
	 * duplicate tag, but a changed city adds a second tag next to the old one.
	 */
	private Set<String> chuzuTag;// 极光推送tag
	private int isForced = 0;// 强制
	private String message;

	/**
	 * Shared by most requests. Each request replaces it with a new instance, so only the latest
	 * request is reachable through this field.
	 */
	private WaitingDataFromRemote dataFromRemote;

	/**
	 * Push registration id read from preferences in initLocalData and sent as channelId by
	 * initJIGuang.
	 */
	private String jiguangID;

	private ImageButton callForHelpIb;// 呼叫客服求助

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppActivityManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_home);

		chuzuTag = new HashSet<>();
		speechUtil = new SpeechUtil(BaseApplication.mContext);

		// Asks AMap for an update every 2000 ms or 10 m of movement, delivered to this activity;
		// stopLocation in onDestroy removes the subscription.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData(
				"lbs", 2000, 10, this);

		// The TTS controller becomes the navigation listener so navigation events are spoken;
		// onDestroy destroys both.
		TTSController tts = TTSController.getInstance(this);
		tts.init();
		AMapNavi.getInstance(this).setAMapNaviListener(tts);

		// Loads edPhone before onResume's initDriverData runs, since every later request sends it.
		initLocalData();

		initView(savedInstanceState);

	}

	private void initLocalData() {
		// Both reads return null when the key was never stored.
		edPhone = getSharedPreferences("yuezu_data", MODE_PRIVATE).getString(
				"phone", null);
		jiguangID = getSharedPreferences("yuezu_JG",Context.MODE_PRIVATE).getString("jiguangid",null);
	}

	/**
	 * 页面布局和初始化
	 */
	private void initView(Bundle savedInstanceState) {
		// Keeps the display on while this window is visible, so the screen does not sleep while
		// the driver waits for orders.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		lv_home = (ListView) findViewById(R.id.lv_home);
		adapter = new HomeAdapter();
		lv_home.setAdapter(adapter);

		riv_headpic = (RoundImageView) findViewById(R.id.riv_headpic);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_gold = (TextView) findViewById(R.id.tv_gold);

		// set the content view
		if (findViewById(R.id.menu_frame1) == null) {
			// If the content layout has no menu_frame1, the menu layout becomes the behind view
			// and a full-screen swipe opens it. If it does have one, the behind view is an empty
			// placeholder and sliding is disabled.
			setBehindContentView(R.layout.menu_frame);
			getSlidingMenu().setSlidingEnabled(true);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		} else {
			View v = new View(this);
			setBehindContentView(v);
			getSlidingMenu().setSlidingEnabled(false);
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}

		// set the Above View
		if (savedInstanceState != null) {
			// Reuses the fragment stored under the key mContent in the saved bundle, if one was
			// put there.
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}

		// Falls back to a new ContentFragment on first launch or when the bundle held none.
		if (mContent == null) {
			mContent = new ContentFragment();
		}

		// set the Behind View
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame1, new MenuFragment()).commit();

		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeEnabled(false);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);
		sm.setBackgroundImage(R.drawable.side);
		sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The behind view grows from 0.75 when closed to 1.0 when open; at percentOpen 0.5
				// the scale is 0.5*0.25+0.75 = 0.875. It pivots half a canvas width left of the
				// canvas, at mid height.
				float scale = (float) (percentOpen * 0.25 + 0.75);
				canvas.scale(scale, scale, -canvas.getWidth() / 2,
						canvas.getHeight() / 2);
			}
		});
		sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
			@Override
			public void transformCanvas(Canvas canvas, float percentOpen) {
				// The above view shrinks from 1.0 to 0.75 as the menu opens, pivoting on its left
				// edge at mid height; at half open it is 0.875, matching the behind view.
				float scale = (float) (1 - percentOpen * 0.25);
				canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
			}
		});

		// These four listeners forward each phase of closing and opening to the content fragment
		// as start and end pairs.
		sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				System.out.println(">>>>close");
				((SlidListener) mContent).startClose();
			}
		});
		sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {

			@Override
			public void onClosed() {
				System.out.println(">>>>closed");
				((SlidListener) mContent).endClose();
			}
		});
		sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				System.out.println(">>>>open");
				((SlidListener) mContent).startOpen();
			}
		});
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				System.out.println(">>>>opened");
				((SlidListener) mContent).endOpen();
			}
		});
		left = (LinearLayout) findViewById(R.id.left);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Listeners are attached on each start, after onCreate has built the views; setting them
		// again replaces the earlier ones instead of adding more.
		event();
	}

	/**
	 * 控件的监听事件
	 */
	private void event() {
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fragment gets the first say: the activity toggles the menu itself only when
				// onToggle returns false.
				if (!((SlidListener) mContent).onToggle(sm.isMenuShowing()))
					toggle();
			}
		});

		//立即出车按钮
		bt_chuche = (Button) findViewById(R.id.bt_chuche);
		bt_chuche.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag 0 means off duty, so the press starts the go-on-duty chain; any other value
				// asks the driver to confirm stopping.
				if (flag == 0) {
					initPan();//判定能否出车
				} else {
					// The dialog cannot be cancelled, so only its two buttons close it, and only
					// the positive one sends the stop request.
					final Dialog alterDialog = new AlertDialog.Builder(
							HomeActivity.this)
							.setMessage("确定要停止接单么？")
							.setCancelable(false)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											initRemoveinfo();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).create();
					alterDialog.show();

				}

			}
		});

		//呼叫客服
		callForHelpIb = (ImageButton) findViewById(R.id.ib_call_for_help);
		callForHelpIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tryCallForHelp();
			}
		});

	}

	/**
	 * Fetches the support number and dials it directly with ACTION_CALL, which needs the
	 * CALL_PHONE permission. A non-zero success shows the server's msg, and an empty response
	 * shows a retry toast.
	 */
	private void tryCallForHelp() {

		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				if(!TextUtils.isEmpty(result)){
					JSONObject json = com.alibaba.fastjson.JSONObject
							.parseObject(result);
					int success = json.getIntValue("success");
					String msg = json.getString("msg");
					if (success == 0) {
						//呼叫电话客服
							String serviceTel = json.getString("serviceTel");
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceTel));
						startActivity(intent);
					} else {
						Toast.makeText(BaseApplication.mContext, msg, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(BaseApplication.mContext, "获取求助电话失败，请重试!", Toast.LENGTH_SHORT).show();
				}

			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone",edPhone);
		dataFromRemote.execute("http://driver-api.example:12015/app_cz/nm/sys/company/helpNumber");
	}

	/**
	 * 出车判断
	 */
	private void initPan() {
		// The dialog can be cancelled with back but not by touching outside it. It stays up
		// through initJIGuang into initGPS, and every failure branch along the chain dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// success 0 with a positive count means an order is still open, so the chain stops and the
		// driver is told by voice and toast; count 0 moves on to initJIGuang. success 2 shows the
		// server's message, while any other code or a parse error shows a generic failure.
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---出车，判断是否有未完成订单---" + result);
						try {
							JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								int count = json.getIntValue("count");
								if (count > 0) {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									speechUtil.speak("您有未完成的订单，请完成...");
									Toast.makeText(BaseApplication.mContext,
											"您有未完成的订单，请完成...",
											Toast.LENGTH_SHORT).show();
								} else {
									// 无完成订单，进入下一步
									Log.v(LTAG, "---没有进行中的订单,进入下一步---");
									initJIGuang();
								}
							} else if (success == 2) {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(BaseApplication.mContext, msg,
										Toast.LENGTH_SHORT).show();
							} else {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(BaseApplication.mContext,
										"出车失败，请重试...", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(BaseApplication.mContext,
									"出车失败，请重试...", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("carUserPhone", edPhone);
		dataFromRemote.execute(
				"http://driver-api.example:12015/app_cz/m/user/order/orderJudgement", json.toJSONString());
	}

	/**
	 * 极光ID
	 */
	private void initJIGuang() {
		// Registers this device's push id for the driver. Only success 0 continues, and it first
		// sets gps to 0 so initGPS's handler treats that upload as the last go-on-duty step.
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---出车，提交极光唯一标识---" + result);
						try {
							com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject
									.parseObject(result);
							int success = object.getIntValue("success");
							if (success == 0) {
								Log.v(LTAG, "---提交极光推送id成功---");
								Log.v(LTAG, "极光ID-------->" + jiguangID);
								gps = 0;
								initGPS();
							} else {
								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								Toast.makeText(BaseApplication.mContext,
										"出车失败，请重试...", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							Toast.makeText(BaseApplication.mContext,
									"出车失败，请重试...", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("channelId", jiguangID);
		json.put("deviceType", 3);// 设备类型
		json.put("userType", 3);
		dataFromRemote.execute(
				"http://driver-api.example:12015/app_cz/m/regist/sub_channel_id", json.toJSONString());
	}

	/**
	 * 提交GPS信息
	 */
	private void initGPS() {

		// Called from the go-on-duty chain and from the timer thread. With no fix yet (both
		// coordinates 0) it closes the dialog and sends nothing, and the toast is posted to the
		// main looper because a Toast needs a looper thread.
		if (lat == 0 && lon == 0) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// 也会在定时器线程中调用，提示需切回主线程
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(BaseApplication.mContext, "无法获取您的位置，正在重试...",
							Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// Only an upload made with gps 0 changes state. It sets flag and iswork to 1, mirrors
			// them to BaseApplication, turns the button gray, then cancels and rebuilds the timer
			// so uploads move to the 10 s cycle. Uploads made with gps 1 succeed without any
			// visible effect.
			dataFromRemote = new WaitingDataFromRemote(
					new OnResponseResultListener() {

						@Override
						public void onResponseResult(String result) {
							if (!TextUtils.isEmpty(result)) {

								if (progressDialog != null
										&& progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								JSONObject json = com.alibaba.fastjson.JSONObject
										.parseObject(result);
								int success = json.getIntValue("success");
								String msg = json.getString("msg");
								if (success == 0) {
									Log.v(LTAG, "---提交GPS成功---");
									if (gps == 0) {
										speechUtil.speak("出车成功，开始接单了");
										Toast.makeText(BaseApplication.mContext,
												"出车成功", Toast.LENGTH_SHORT)
												.show();
										flag = 1;
										iswork = 1;
										gps = 1;
										BaseApplication.flag = flag;
										BaseApplication.iswork = iswork;
										bt_chuche
												.setBackgroundResource(R.color.gray);
										bt_chuche.setText("停止出车");
										// task must already exist here; initDriverData creates it
										// on its first successful load.
										task.cancel();
										TenMinute();
									}
								} else {
									Toast.makeText(BaseApplication.mContext,
											msg, Toast.LENGTH_SHORT).show();
								}
							} else {

								Toast.makeText(BaseApplication.mContext,
										"无法获取您的位置，正在重试...", Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
			JSONObject json = new JSONObject();
			json.put("phone", edPhone);
			json.put("lat", lat);
			json.put("lon", lon);
			json.put("carType", carType);
			json.put("userType", userType);
			json.put("carNum", carNum);
			json.put("name", name);
			json.put("businessType", 1);// 业务类型
			// When coming from the go-on-duty chain after a resume with flag 0, iswork is still 0
			// here, because the success handler sets it to 1 only after this upload returns.
			json.put("isWork", iswork);
			Log.v(LTAG,"===iswork===" + iswork);
			dataFromRemote.execute(
					"http://driver-api.example:12015/app_cz/m/gps/uploadGpsInfo"
					, json.toJSONString());
		}
	}

	/**
	 * 删除GPS信息
	 */
	private void initRemoveinfo() {
		// On success it resets every state flag and restarts the timer so the flag 0 branch
		// applies. It then restores the orange button and empties the order list. Failures are
		// announced by voice and toast and leave the state unchanged.
		dataFromRemote = new WaitingDataFromRemote(HomeActivity.this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---停止出车删除GPS---" + result);
						try {
							JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								Log.v(LTAG, "---删除GPS成功---");
								speechUtil.speak("您已停止接单");
								Toast.makeText(BaseApplication.mContext,
										"停止接单", Toast.LENGTH_SHORT).show();
								gps = 1;
								flag = 0;
								iswork = 0;
								isForced = 0;
								BaseApplication.flag = flag;
								BaseApplication.iswork = iswork;
								task.cancel();
								TenMinute();
								bt_chuche
										.setBackgroundResource(R.color.orange);
								bt_chuche.setText("立即出车");
								list.clear();
								adapter.notifyDataSetChanged();
							} else {
								speechUtil.speak("停止接单失败，请重试!");
								Toast.makeText(BaseApplication.mContext,
										"停止接单失败，请重试!", Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							speechUtil.speak("停止接单失败，请重试!");
							Toast.makeText(BaseApplication.mContext,
									"停止接单失败，请重试!", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("businessType", 1);// 业务类型
		dataFromRemote.execute(
				"http://driver-api.example:12015/app_cz/m/gps/removeinfo"
				, json.toJSONString());
	}

	/**
	 * OnResume生命周期
	 */
	@Override
	protected void onResume() {

		// Registering here pairs with the unregister in onPause, so each resume adds exactly one
		// registration.
		registerBoradcastReceiver();

		app = (BaseApplication) BaseApplication.mContext;
		// Re-reads the application's list so orders pushed while this screen was hidden appear on
		// return.
		list = app.getlist();
		adapter.notifyDataSetChanged();
		// The button's colour and text follow the shared flag, so a state changed by another
		// screen shows up here.
		flag = BaseApplication.flag;
		Log.v(LTAG, "---getflag---" + flag);
		if (flag == 0) {
			bt_chuche.setBackgroundResource(R.color.orange);
			bt_chuche.setText("立即出车");
		} else {
			bt_chuche.setBackgroundResource(R.color.gray);
			bt_chuche.setText("停止接单");
		}

		// iswork stays 1 only when flag and the stored iswork are both 1. For example, flag 1 with
		// iswork 0 (after a grab) stays 0, and flag 0 always forces 0.
		iswork = BaseApplication.iswork;
		if (flag == 1 && iswork == 1) {
			iswork = 1;
			BaseApplication.iswork = iswork;
		} else {
			iswork = 0;
			BaseApplication.iswork = iswork;
		}

		initDriverData();
		super.onResume();
	}

	/**
	 * 首页基本信息
	 */
	private void initDriverData() {
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---首页，个人资料---" + result);
						try {
							JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject(result);

							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {

								String headPic = json.getString("headPic");// 个人头像
								SetPicture.setPicture(headPic, riv_headpic);
								tv_order.setText(String.valueOf(json
										.getIntValue("orderCount")));
								tv_today.setText(String.valueOf(json
										.getIntValue("orderCountToday")));
								double virtual = json.getDouble("virtualCurrency");
								// The cast truncates toward zero, so 12.9 shows as 12 and -3.7 as
								// -3.
								int currency = (int) virtual;
								tv_gold.setText(currency + "");

								userType = json.getString("type");

								carType = json.getString("carType");
								final String hcity = json.getString("city");
								// The tag joins a fixed 1, the car type and the city with
								// underscores, for example 1_A_B for car type A in city B.
								chuzuTag.add("1_" + carType + "_" + hcity);
								JPushInterface.setTags(HomeActivity.this,
										chuzuTag, new TagAliasCallback() {
											@Override
											public void gotResult(int code,
																  String alias, Set<String> tags) {
												try {
													if (code == 0) {
														Log.v(LTAG, "1_" + carType
																+ "_" + hcity
																+ "_测试");
														Log.v(LTAG,
																"---JPush_Tag绑定成功---");
													} else {
														Log.v(LTAG,
																"---JPush_Tag绑定失败---");
													}
												} catch (Exception e) {
													Log.v(LTAG,
															"---JPush_Tag绑定失败---");
													e.printStackTrace();
												}
											}
										});

								carNum = json.getString("carNumber");

								// Reads the same carType key into a local that shadows the field,
								// so both hold the same string.
								String carType = json.getString("carType");
								// Caches the car number and type in yuezu_data; commit writes
								// synchronously on the main thread.
								SharedPreferences sp = getSharedPreferences(
										"yuezu_data",
										HomeActivity.this.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("carNumber", carNum);
								editor.putString("carType", carType);
								editor.commit();

								name = json.getString("name");

								// The timer starts only after the profile has filled carType,
								// userType, carNum and name, which every upload sends.
								if (istimer == 0) {
									TenMinute();
									istimer = 1;
								}
							} else {
								Toast.makeText(BaseApplication.mContext, msg,
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		dataFromRemote.execute(
				"http://driver-api.example:12015/app_cz/m/czapp/index"
				, json.toJSONString());
	}

	/**
	 * 注册广播接收者
	 */
	private void registerBoradcastReceiver() {
		// Listens only for the app's own push action. From API 33 a runtime receiver must declare
		// whether it is exported, and RECEIVER_NOT_EXPORTED keeps other apps from delivering to
		// it.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.torretro.dazhongcx.push");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	/**
	 * 继承BroadcastReceiver，监听JPush
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the title extra is kept in message; the rows come from the application's list,
			// which is re-read and redrawn here.
			if (intent.getAction().equals("com.torretro.dazhongcx.push")) {
				Log.v(LTAG, "=======推送==========");
				message = intent.getExtras().getString("title");
				Log.d(LTAG, "---------message-----" + message);

				app = (BaseApplication) getApplication();
				list = app.getlist();
				adapter.notifyDataSetChanged();

			}

		}
	};

	@Override
	protected void onPause() {
		// Pairs with onResume. Unregistering a receiver that is not registered throws, so the two
		// calls must stay symmetric.
		unregisterBoradcastReceiver();

		super.onPause();

	}

	/**
	 * 取消注册
	 */
	public void unregisterBoradcastReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * 界面销毁
	 */
	@Override
	protected void onDestroy() {
		// Resets the shared flag to 0 so a new HomeActivity starts off duty, stops the task and
		// the timer thread, and releases location, navigation and speech.
		super.onDestroy();
		BaseApplication.flag = 0;
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		stopLocation();// 停止定位
		AMapNavi.getInstance(this).destroy();
		TTSController.getInstance(this).destroy();
	}


	/**
	 * The android.location callbacks do nothing; all position data arrives through the
	 * AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {}

	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	/**
	 * 定位完成后回调
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// Accepts a fix only when it is non-null and AMap reports error code 0. Otherwise lat and
		// lon keep their last good values, and the log prints the previously stored location.
		if (null != location && location.getAMapException().getErrorCode() == 0) {

			aMapLocation = location;
			lat = location.getLatitude();
			lon = location.getLongitude();
			aMapLocation.getAdCode();// 区域编码
			aMapLocation.getAddress();// 详细地址
			aMapLocation.getCity();// 城市
			aMapLocation.getCityCode();// 城市编码
			aMapLocation.getCountry();// 国家
			aMapLocation.getDistrict();// 区县
			aMapLocation.getAMapException().getErrorCode();// 错误码
			aMapLocation.getProvince();// 省
			aMapLocation.getRoad();
			aMapLocation.getProvider();

			Log.i("aMapLocation.toString()", aMapLocation.toString());

		} else {
			Log.i("定位失败...", String.valueOf(aMapLocation));
		}
	}

	private LocationManagerProxy aMapLocManager;
	private AMapLocation aMapLocation;// 最近一次成功的定位结果

	/**
	 * 销毁定位
	 */
	private void stopLocation() {
		// Removing updates before destroy stops callbacks into this activity, and nulling the
		// field makes a second call skip both steps.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	private TimerTask task;
	private Timer timer;

	/*
	 * 10分钟
	 */
	private void TenMinute() {

		// Timer.schedule with a period uses fixed delay, so the next run starts 10000 ms after the
		// previous one ends. With flag 1 each run uploads at once, roughly every 10 s. With flag 0
		// it first sleeps 10*59*1000 = 590000 ms, making the cycle about 590 + 10 = 600 s.
		task = new TimerTask() {
			@Override
			public void run() {

				if (flag == 1) {
					Log.v(LTAG, "---10秒钟线程---");
				} else if (flag == 0) {
					try {
						Thread.sleep(10 * 59 * 1000);
						Log.v(LTAG, "---10分钟线程");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// Runs on the timer thread, not the main thread.
				initGPS();
			}
		};

		// Cancelling the old Timer before creating a new one leaves a single upload thread, and
		// cancel also discards the old Timer's scheduled task.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(task, 0, 10000);

	}

	/**
	 * 移除
	 */
	private void Remove() {
		// Drops list entries whose orderId equals the current orderid. orderid must be non-null
		// here; the row click sets it before initQiang runs.
		Log.v(LTAG, "----list.size()----" + list.size());
		for (int i = 0; i < list.size(); i++) {
			com.alibaba.fastjson.JSONObject listid = com.alibaba.fastjson.JSONObject
					.parseObject(list.get(i));
			Log.v(LTAG, "---listid---" + listid);
			String removeid = listid.getString("orderId");
			Log.v(LTAG, "---removeid---" + removeid);
			Log.v(LTAG, "---orderid---" + orderid);
			if (orderid.equals(removeid)) {
				list.remove(list.get(i));
			}
		}
	}

	/**
	 * 抢单
	 */
	private void initQiang() {
		// On success the driver is marked busy (flag 1, iswork 0, so the timer uploads every 10 s
		// with isWork 0). The button then offers stopping, the order id goes to NavigationActivity
		// as rgorderId, and the list is cleared. On failure the server message is shown and only
		// that order is removed.
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---抢单---" + result);
						try {
							com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
									.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							if (success == 0) {
								speechUtil.speak("您已抢单成功");
								gps = 1;
								iswork = 0;
								flag = 1;
								isForced = 0;
								BaseApplication.flag = flag;
								BaseApplication.iswork = iswork;
								bt_chuche.setBackgroundResource(R.color.gray);
								bt_chuche.setText("停止接单");

								Intent intent = new Intent(HomeActivity.this,
										NavigationActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("rgorderId", orderid);
								intent.putExtras(bundle);
								startActivity(intent);

								list.clear();
								adapter.notifyDataSetChanged();

							} else {
								Toast.makeText(BaseApplication.mContext, msg,
										Toast.LENGTH_SHORT).show();
								Remove();
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							Toast.makeText(BaseApplication.mContext,
									"抢单失败，请重试!", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
		com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
		json.put("carUserPhone", edPhone);
		json.put("orderId", orderid);
		json.put("orderType", ordertype);
		dataFromRemote.execute(
				"http://driver-api.example:12015/app_cz/m/user/order/grab"
				, json.toJSONString());
	}

	/**
	 * 返回键处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are consumed here: with the menu open they close it, otherwise a
		// confirmation dialog appears. Every other key goes to the superclass.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (sm.isMenuShowing()) {
				toggle();
			} else {
				final Dialog alterDialog = new AlertDialog.Builder(
						HomeActivity.this)
						.setMessage("确定要残忍退出么？")
						.setCancelable(false)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// Exiting clears the order list here and in the
										// application, resets both flags, stops push delivery,
										// sends the logout request and closes the activities held
										// by AppActivityManager. The logout response is not
										// awaited.
										list.clear();
										app.clearList();
										iswork = 0;
										flag = 0;
										BaseApplication.iswork = iswork;
										BaseApplication.flag = flag;

										JPushInterface
												.stopPush(BaseApplication.mContext);// 停止推送
										tryExit();
										AppActivityManager.getAppManager()
												.AppExit(
														BaseApplication.mContext);
									}

								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).create();
				alterDialog.show();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * 尝试退出
	 */
	private void tryExit() {
		// Sends the logout request; the callback only logs, whatever the result.
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(new OnResponseResultListener() {
			@Override
			public void onResponseResult(String result) {
				Log.v(LTAG, "删除Gps成功");
			}
		});
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone",edPhone);
		jsonObject.put("businessType",1);
		dataFromRemote.execute("http://driver-api.example:12015/app_cz/m/regist/logout",jsonObject.toJSONString());
	}

	/**
	 * 主页面ListView的适配器
	 */
	class HomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count is read from list each time, so after list is replaced or cleared,
			// notifyDataSetChanged must run for the ListView to agree.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, final View convertView,
				ViewGroup parent) {
			View view = convertView;
			// Each row is parsed from its JSON string on every bind, and its orderType is written
			// into the shared ordertype field. That field therefore holds the type of the last row
			// drawn until a click overwrites it.
			final JSONObject jsondata = JSONObject
					.parseObject(list.get(position));

			ordertype = jsondata.getString("orderType");
			final ViewHolder viewHolder;
			// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled
			// row reuses them. Visibility and backgrounds carry over from the previous order, so
			// each branch below must set every view it affects.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(BaseApplication.mContext).inflate(
						R.layout.list_item_home, parent, false);

				viewHolder.ly_showp = (LinearLayout) view
						.findViewById(R.id.ly_showp);
				viewHolder.ly_show = (LinearLayout) view
						.findViewById(R.id.ly_show);

				viewHolder.rl_remark = (RelativeLayout) view
						.findViewById(R.id.rl_remark);
				viewHolder.tv_expectedkm = (TextView) view
						.findViewById(R.id.tv_expectedkm);
				viewHolder.tv_qi = (TextView) view.findViewById(R.id.tv_qi);
				viewHolder.tv_zhong = (TextView) view
						.findViewById(R.id.tv_zhong);
				viewHolder.tv_remark = (TextView) view
						.findViewById(R.id.tv_remark);
				viewHolder.tv_expectedPrice = (TextView) view
						.findViewById(R.id.tv_expectedPrice);
				viewHolder.tv_virtual = (TextView) view
						.findViewById(R.id.tv_virtual);

				viewHolder.ly_qshow = (LinearLayout) view
						.findViewById(R.id.ly_qshow);
				viewHolder.ly_showf = (LinearLayout) view
						.findViewById(R.id.ly_showf);

				viewHolder.ly_qremark = (RelativeLayout) view
						.findViewById(R.id.ly_qremark);
				viewHolder.tv_qkm = (TextView) view.findViewById(R.id.tv_qkm);
				viewHolder.tv_qqi = (TextView) view.findViewById(R.id.tv_qqi);
				viewHolder.tv_qzhong = (TextView) view
						.findViewById(R.id.tv_qzhong);
				viewHolder.tv_qremark = (TextView) view
						.findViewById(R.id.tv_qremark);
				viewHolder.tv_expectedPricef = (TextView) view
						.findViewById(R.id.tv_expectedPricef);
				viewHolder.tv_virtualf = (TextView) view
						.findViewById(R.id.tv_virtualf);

				viewHolder.bt_qno = (Button) view.findViewById(R.id.bt_qno);
				viewHolder.bt_qok = (Button) view.findViewById(R.id.bt_qok);

				viewHolder.tv_ytime = (TextView) view
						.findViewById(R.id.tv_ytime);

				viewHolder.iv_qiang = (ImageView) view
						.findViewById(R.id.iv_qiang);

				view.setTag(viewHolder); // 缓存到view视图上
			} else {
				viewHolder = (ViewHolder) view.getTag(); // 从view中读取出缓存
			}

			// Type 4 shows the ly_qshow panel with decline and accept buttons. Types 2 and 3 show
			// the booking layout with a formatted book time, and every other type shows the grab
			// layout. In all cases a negative virtual value turns the card red.
			if (ordertype.equals("4")) {

				if (jsondata.getFloat("virtual") < 0) {
					viewHolder.ly_show.setBackgroundResource(R.drawable.bg_red);
				} else {
					viewHolder.ly_show
							.setBackgroundResource(R.drawable.bg_blue);
				}

				viewHolder.ly_qshow.setVisibility(View.VISIBLE);
				viewHolder.ly_showp.setVisibility(View.GONE);

				isForced = 1;

				viewHolder.tv_qkm.setText("总里程："
						+ jsondata.getString("expectedKm") + "Km");
				viewHolder.tv_qqi.setText(jsondata.getString("startPlace"));
				viewHolder.tv_qzhong.setText(jsondata.getString("endPlace"));
				viewHolder.tv_expectedPricef.setText("￥"
						+ jsondata.getString("expectedPrice"));// 预估价格

				viewHolder.tv_virtualf.setText(jsondata.getString("virtual")
						+ "众币");// 虚拟币

				String qremark = jsondata.getString("bakstr2");
				if (qremark == null || qremark.equals("")) {
					viewHolder.ly_qremark.setVisibility(View.GONE);
				} else {
					viewHolder.ly_qremark.setVisibility(View.VISIBLE);
					viewHolder.tv_qremark.setText(qremark);
				}

				// Declining puts the driver back on duty (flag and iswork 1) and restarts the 10 s
				// timer. It then fetches the system data list and dials every entry whose dictType
				// and dictName match the two literals, so several matches each start a call.
				viewHolder.bt_qno.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isForced = 0;
						iswork = 1;
						flag = 1;
						task.cancel();
						TenMinute();
						bt_chuche.setBackgroundResource(R.color.gray);
						bt_chuche.setText("停止接单");

						dataFromRemote = new WaitingDataFromRemote(
								new OnResponseResultListener() {

									@Override
									public void onResponseResult(String result) {
										if (!TextUtils.isEmpty(result)) {
											JSONObject json = com.alibaba.fastjson.JSONObject
													.parseObject(result);
											int success = json
													.getIntValue("success");
											String msg = json
													.getString("msg");
											if (success == 0) {
												JSONArray jsonArray = json.getJSONArray("data");
												for(int i = 0;i < jsonArray.size();i ++){
													JSONObject jsonObject = (JSONObject) jsonArray.get(i);

													if(jsonObject.getString("dictType").equals("设置")
															&&jsonObject.getString("dictName").equals("电话")){
														String number = jsonObject.getString("dictValue");

														Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
														startActivity(intent);
													}
												}
											} else {
												Toast.makeText(
														BaseApplication.mContext,
														msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										} else {
											Toast.makeText(
													BaseApplication.mContext,
													"获取基础数据失败，请重试!",
													Toast.LENGTH_SHORT).show();
										}
									}
								});
						dataFromRemote
								.execute("http://driver-api.example:12015/app_cz/nm/sys/data");
					}
				});

				// Copies this row's id and type into the shared fields right before initQiang,
				// because the request reads them from there.
				viewHolder.bt_qok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						orderid = jsondata.getString("orderId");
						ordertype = jsondata.getString("orderType");

						initQiang();
					}
				});

			} else if (ordertype.equals("2") || ordertype.equals("3")) {
				if (jsondata.getFloat("virtual") < 0) {
					viewHolder.ly_show.setBackgroundResource(R.drawable.bg_red);
				} else {
					viewHolder.ly_show
							.setBackgroundResource(R.drawable.bg_orange);
				}

				viewHolder.ly_qshow.setVisibility(View.GONE);
				viewHolder.ly_showp.setVisibility(View.VISIBLE);

				viewHolder.tv_ytime.setVisibility(View.VISIBLE);
				// 预约时间
				viewHolder.tv_ytime.setText(CustomDateUtils
						.getSecond(jsondata.getString("bookDate")));
				viewHolder.tv_ytime
						.setTextColor(ContextCompat.getColor(
								BaseApplication.mContext, R.color.orange));

				viewHolder.iv_qiang.setImageResource(R.drawable.yuyue);
			} else {

					if (jsondata.getFloat("virtual") < 0) {
						viewHolder.ly_show
								.setBackgroundResource(R.drawable.bg_red);
					} else {
						viewHolder.ly_show
								.setBackgroundResource(R.drawable.bg_blue);
					}

					viewHolder.ly_qshow.setVisibility(View.GONE);
					viewHolder.ly_showp.setVisibility(View.VISIBLE);

					viewHolder.tv_ytime.setVisibility(View.GONE);

					viewHolder.iv_qiang.setImageResource(R.drawable.qiang);
			}

			// These common fields fill the ly_showp layout for every type, including type 4, where
			// that layout is hidden.
			viewHolder.tv_expectedkm.setText("总里程"
					+ jsondata.getString("expectedKm") + "Km");
			viewHolder.tv_expectedPrice.setText("￥ "
					+ jsondata.getString("expectedPrice"));// 预估价格

			viewHolder.tv_virtual.setText(jsondata.getString("virtual") + "众币");// 虚拟币

			viewHolder.tv_qi.setText(jsondata.getString("startPlace"));
			viewHolder.tv_zhong.setText(jsondata.getString("endPlace"));
			// A null or empty bakstr2 hides the remark row; otherwise the row is shown with the
			// new text, so a recycled row never keeps an old remark.
			String remark = jsondata.getString("bakstr2");
			if (remark == null || remark.equals("")) {
				viewHolder.rl_remark.setVisibility(View.GONE);
			} else {
				viewHolder.rl_remark.setVisibility(View.VISIBLE);
				viewHolder.tv_remark.setText(remark);
			}
			// Tapping the card grabs the order the same way the type 4 accept button does, using
			// this row's id and type.
			viewHolder.ly_show.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					orderid = jsondata.getString("orderId");
					ordertype = jsondata.getString("orderType");

					initQiang();
				}
			});

			return view;
		}

	}

	/**
	 * ViewHolder模式
	 */
	class ViewHolder {
		/**
		 * Holds the views of both layouts: the unprefixed group for normal and booking orders, and
		 * the q-prefixed group for type 4.
		 */
		private LinearLayout ly_show, ly_showp;

		private RelativeLayout rl_remark;
		private TextView tv_expectedkm, tv_qi, tv_zhong, tv_remark,
				tv_expectedPrice, tv_virtual;

		private LinearLayout ly_qshow, ly_showf;

		private RelativeLayout ly_qremark;
		private TextView tv_qkm, tv_qqi, tv_qzhong, tv_qremark,
				tv_expectedPricef, tv_virtualf;

		private Button bt_qno, bt_qok;

		private TextView tv_ytime;

		private ImageView iv_qiang;
	}

}
