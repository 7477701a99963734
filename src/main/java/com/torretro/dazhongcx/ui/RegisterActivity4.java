/*
 * Finishes registration by binding an Alipay account with a small payment and then waiting for
 * verification. onCreate resumes JPush and posts this device's registration ID with the phone
 * number. The next button checks the name and account fields, fetches a signed order and pays it
 * on a worker thread, and the SDK result comes back to mHandler. On status 9000 a dialog and the
 * BackThread countdown start, and BackThread posts 30 down to 0, one value per second, to
 * `handler`. At 25 `handler` reports the result, at 0 it completes, and after a stop it shows
 * failure. A push broadcast received while resumed can end the wait early with success or failure.
 */
package com.torretro.dazhongcx.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import java.util.Map;
import com.evtarix.basebusiness.pay.alipay.PayResult;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;

public class RegisterActivity4 extends BaseActivity {

	private final String LTAG = RegisterActivity4.class.getSimpleName();
	private WaitingDataFromRemote dataFromRemote = null;
	private String edPhone;

	/** 基本控件 **/
	private EditText et_rg_name;
	private EditText et_rg_num;
	private Button bt_next4;
	/** 支付宝支付signon **/
	private String payInfo;
	/**
	 * Last raw push payload, a JSON string taken from the broadcast's "title" extra.
	 */
	private String message;
	/** 支付宝支付loading **/
	private ProgressDialog dialog;
	/** 支付宝支付自判断倒数 **/
	class BackThread implements Runnable {
		/**
		 * Countdown value that runs on the worker thread, and stopThread overwrites it from the
		 * main thread.
		 */
		int i = 30;

		@Override
		public void run() {
			// Each pass sleeps first, so 30 is posted after 1 s, 25 after 6 s and 0 after 31 s,
			// when the loop then ends.
			while (i >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				// The boxed Integer is sent, and `handler` compares it through toString, for
				// example "25".
				msg.obj = i;
				handler.sendMessage(msg);
				i--;
			}
		}

		private void stopThread() {
			// If this is set while the loop sleeps, the loop wakes, posts -1 once and exits, and
			// that -1 triggers the failure branch in `handler`.
			i = -1;
		}

	}

	private BackThread backthread;
	/** 支付宝支付 **/
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Called in onResume and undone in onPause, so pushes are handled only while this screen is in
	 * the foreground.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.torretro.dazhongcx.push");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterBoradcastReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The payload's dataType field decides the outcome, and any other dataType is ignored.
			if (intent.getAction().equals("com.torretro.dazhongcx.push")) {
				/** 第三方认证结果推送 **/
				message = intent.getExtras().getString("title");
				Log.v(LTAG, "---注册4.支付宝 message---" + message);
				JSONObject json = JSONObject.parseObject(message);
				String type = json.getString("dataType");
				/** 判断核实是否完成 **/
				if (type.equals("validate_recive_ok")) {
					// A success push ends the wait at once without waiting for the countdown to
					// reach 0.
					initOK();
				} else if (type.equals("validate_recive_fail")) {
					// A failure push stops the countdown, which leads `handler` to post -1, show
					// the failure text and re-enable the button.
					StopThread();
				}

			}

		}
	};

	@Override
	protected void onResume() {
		registerBoradcastReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		unregisterBoradcastReceiver();
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register4);
		// JPush is resumed before initJPush reads the registration ID that the server uses to push
		// results.
		JPushInterface.resumePush(getApplicationContext());
		SharedPreferences sp = getSharedPreferences("yuezu_data",
				MODE_PRIVATE);
		edPhone = sp.getString("phone", null);

		init();
		// Runs after edPhone is read, because the request body includes the phone.
		initJPush();
	}

	private void init() {

		et_rg_name = (EditText) findViewById(R.id.et_rg_name);
		et_rg_num = (EditText) findViewById(R.id.et_rg_num);
		bt_next4 = (Button) findViewById(R.id.bt_next4);
		bt_next4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initWC();
			}
		});

	}

	private void initJPush() {

		String jpush = JPushInterface.getRegistrationID(getApplicationContext());
		Log.v(LTAG, "----注册4.jpush---" + jpush);
		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---注册4.上传JpushID---" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							// Only failures are shown, and a parse error is just printed.
							if (success != 0) {
								showToast(msg);
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("channelId", jpush);
		json.put("deviceType", "3");
		json.put("userType", "3");
		dataFromRemote.execute("http://api.example:12015/dzcx_cz/m/regist/sub_channel_id",
				json.toJSONString());

	}

	private void initWC() {
		String Rname = et_rg_name.getText().toString().trim();
		String Rnum = et_rg_num.getText().toString().trim();

		// The name is checked before the account, and either blank field stops before any request
		// is sent.
		if (Rname == null || Rname.equals("")) {
			showToast("请填写您的支付宝姓名");
		} else if (Rnum == null || Rnum.equals("")) {
			showToast("请填写您的支付宝帐号");
		} else {
			dataFromRemote = new WaitingDataFromRemote(this,
					new OnResponseResultListener() {

						@Override
						public void onResponseResult(String result) {
							Log.v(LTAG, "---向支付宝支付1分钱---" + result);
							try {
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								if (success == 0) {
									// The "sign" value is the whole order string later passed to
									// payV2.
									payInfo = json.getString("sign");
									Log.v(LTAG, "---payInfo---" + payInfo);
									initRun();
								} else {
									showToast(json.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			JSONObject json = new JSONObject();
			json.put("phone", edPhone);
			json.put("type", "1");
			json.put("account", Rnum);
			json.put("accountName", Rname);
			dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/pay/bindingAlpaySign",
					json.toJSONString());
		}

	}

	/**
	 * Called when the countdown reaches 25, and it reports resultStatus 1 for the phone. A
	 * non-zero reply shows its message and stops the countdown.
	 */
	private void initReceive() {

		dataFromRemote = new WaitingDataFromRemote(
				new OnResponseResultListener() {

					@Override
					public void onResponseResult(String result) {

						Log.v(LTAG, "---zfb结果上传---" + result);
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						String msg = json.getString("msg");
						if (success != 0) {
							showToast(msg);
							StopThread();
						}

					}
				});
		JSONObject json = new JSONObject();
		json.put("phone", edPhone);
		json.put("resultStatus", 1);
		dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/pay/reciveVerificationResult",
				json.toJSONString());

	}

	/** 支付宝支付 **/
	private void initRun() {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread because payV2 blocks until the Alipay flow returns.
				PayTask alipay = new PayTask(RegisterActivity4.this);
				Map<String, String> result = alipay.payV2(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Hands the result map back to the main thread, where mHandler can touch views.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only SDK_PAY_FLAG messages reach this cast, and each of them carries the Map
				// from payV2.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RegisterActivity4.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// A new dialog is created on each success, and `handler` updates or dismisses
					// that dialog.
					dialog = new ProgressDialog(RegisterActivity4.this);
					dialog.show();
					bt_next4.setText("正在验证支付宝信息");
					// Disabling the button blocks a second payment while verification runs, and
					// the -1 branch enables it again.
					bt_next4.setClickable(false);
					/** 支付宝支付自判断 **/
					onStartTimeThread();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// Status 8000 only shows a toast, so no countdown starts and the button stays
					// usable.
					Toast.makeText(RegisterActivity4.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					Toast.makeText(RegisterActivity4.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Reaching 0 about 31 s after payment treats verification as complete.
				if (msg.obj.toString().equals("0")) {
					dialog.dismiss();
					initOK();
				} else if (msg.obj.toString().equals("-1")) {
					// -1 arrives only after stopThread has been called.
					dialog.dismiss();
					bt_next4.setText("核实失败请检查信息并重试");
					bt_next4.setClickable(true);
				} else if (msg.obj.toString().equals("25")) {
					/** 结果上传 **/
					initReceive();
				} else {

					// Other values, such as 30 through 26 and 24 through 1, show the seconds left
					// in the dialog.
					dialog.setMessage("正在核实支付宝信息 请稍候.." + msg.obj.toString());
					dialog.setCancelable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void onStartTimeThread() {
		backthread = new BackThread();
		Thread thread = new Thread(backthread);
		thread.start();
	}

	private void StopThread() {
		// Takes effect when the worker next wakes, within about one second.
		backthread.stopThread();
	}

	private void initOK() {
		StopThread();
		/** 保存登录状态 **/
		SharedPreferences sp = getSharedPreferences("yuezu_data",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Marks the user as logged in for later launches.
		editor.putBoolean("islogin", true);
		editor.commit();
		// All stacked activities are finished before HomeActivity starts, so back navigation
		// cannot return to the registration steps.
		AppActivityStack.getInstance().finishAllActivity();
		Intent intent = new Intent(RegisterActivity4.this, HomeActivity.class);
		startActivity(intent);
	}

}
