/*
 * Activates an account by phone number in two steps: the user first asks for an SMS code, then
 * submits the code with a password typed twice. getCode checks the number, posts it to the code
 * endpoint and, on success, disables the code button and starts a TimeThread. The TimeThread posts
 * the seconds left to handler once a second. handler shows the count and re-enables the button
 * when it reaches 0. goActive validates the fields and posts the activation; on success it stops
 * the countdown and finishes through AppActivityManager. Both requests share the dataFromRemote
 * field.
 */
package com.torretro.dazhongcx.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.yuez.R;

/**
 * 用户进行激活操作
 */
public class ActiveActivity extends BaseActivity{
    private static final String LTAG = ActiveActivity.class.getSimpleName();
	private EditText et_jphone,et_jcode,et_jpassword,et_rpassword;
	private Button bt_active;
	private TextView tv_jcode;
	private TimeThread threadTime;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active);
		init();
	}

	private void init() {
		et_jphone=(EditText) findViewById(R.id.et_jphone);
		et_jcode=(EditText) findViewById(R.id.et_jcode);
		et_jpassword=(EditText) findViewById(R.id.et_jpassword);
		et_rpassword=(EditText) findViewById(R.id.et_rpassword);
		tv_jcode=(TextView) findViewById(R.id.tv_jcode);
		tv_jcode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		bt_active=(Button) findViewById(R.id.bt_active);
		bt_active.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goActive();
			}
		});
	}
	private void getCode() {
		String edphone=et_jphone.getText().toString().trim();
		// Requires exactly 11 characters, all digits, such as "13800000000"; otherwise a toast
		// asks for a correct number and nothing is sent.
		if ((edphone.length()==11)&&(edphone.matches("[0-9]+"))) {
			dataFromRemote=new WaitingDataFromRemote(this, new OnResponseResultListener() {
						public void onResponseResult(String result) {
                            Log.v(LTAG,"---忘记密码，获取验证码---" + result);
							// Any exception while parsing or reading the result lands in the
							// catch, which shows a retry toast.
							try {
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
                                String msg = json.getString("msg");
                                if (success == 0) {
                                	// The button stays disabled until handler receives 0 from the
                                	// countdown.
                                	tv_jcode.setEnabled(false);
                            		   tv_jcode.setBackgroundResource(R.drawable.btn_achieve_code_select);
                            		   toStartTimeThread();
								}else{
									toast(msg);
								}
							} catch (Exception e) {
								toast("获取短信验证码失败，请重试!");
								e.printStackTrace();
							}
						}
	     });
		 JSONObject json=new JSONObject();
		 json.put("phone", edphone);
		 dataFromRemote.execute("http://api.example:12015/app_cz/nm/sCode/get", json.toJSONString());
		}else{
			toast("请输入正确的手机号码!");
		}
	}

	private WaitingDataFromRemote dataFromRemote = null;
	/**
	 * Created on the activity's thread, so TimeThread's messages are handled there and can change
	 * tv_jcode.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj holds the boxed count; "0" ends the countdown and restores the button, and
			// any other value shows the seconds left, such as "59".
			if (msg.obj.toString().equals("0")) {
				tv_jcode.setEnabled(true);
				tv_jcode.setText("重新获取");
			} else {
				tv_jcode.setText(msg.obj.toString());
			}

		}
	};
	private void goActive() {
		String edPhone=et_jphone.getText().toString().trim();
		String edcode=et_jcode.getText().toString().trim();
		String edpassword=et_jpassword.getText().toString().trim();
		String edrpassword=et_rpassword.getText().toString().trim();
		// Fields are checked in order, so only the first empty one gets a message.
		if ((edPhone!=null) && !(edPhone.equals(""))) {
			if ((edcode!=null) && !(edcode.equals(""))) {
			  if ((edpassword!=null) && !(edpassword.equals(""))) {
				  if ((edrpassword!=null) && !(edrpassword.equals(""))) {
					  // Both passwords are compared after trimming, so "abc " and "abc" count as
					  // equal.
					  if (edpassword.equals(edrpassword)) {
						  dataFromRemote=new WaitingDataFromRemote(
									this,new OnResponseResultListener() {											
										public void onResponseResult(String result) {
                                            Log.v(LTAG,"---忘记密码，提交---" + result);
							                if (!TextUtils.isEmpty(result)) {
								            JSONObject json;
								            try {
								            	json = JSONObject.parseObject(result);
								            } catch (Exception e) {
								            	toast("激活失败，请重试!");
								            	e.printStackTrace();
								            	return;
								            }
											int success = json.getIntValue("success");
											String msg = json.getString("msg");
											if (success == 0) { 
												// Stops the countdown before the screen closes.
												reRegister();
												AppActivityManager.getAppManager().finishActivity();
												toast("激活成功!");
											} else {
												toast(msg);
											}
										  } else {
											  toast("激活失败，请重试!");
										    }
								      }
				               });
				          JSONObject json=new JSONObject();
				          json.put("phone", edPhone);
				          json.put("password", edpassword);
				          json.put("code", edcode);
				          // The body holds phone, password and code.
				          dataFromRemote.execute("http://api.example:12015/app_cz/nm/regist/active", json.toJSONString());
					  }else{
						  toast("两次输入密码不一致，请确认!"); 
					  }
				  }else {
					  toast("请再次输入密码!");
				  }
			    }else{
			    	 toast("请输入密码!");
			    	}
			} else {
				toast("请先获取验证码!");
			}
		} else {
			 toast("请输入手机号码!");
		}
	}
    public void toStartTimeThread() {
		threadTime = new TimeThread();
		// The countdown runs on its own thread, so its one-second sleeps do not block the UI.
		Thread thread = new Thread(threadTime);
		thread.start();
	}
	public void reRegister() {
		// 停止时间计算
		if (threadTime != null) {
			threadTime.stopThread();
		}
	}
	class TimeThread implements Runnable {
		/**
		 * Starts at 60; volatile, so a write by stopThread from another thread is seen by the
		 * loop.
		 */
		volatile int i = 60;
		public void run() {
			// Each pass sleeps one second and then posts the current i, so an uninterrupted run
			// posts 60 down to 0, which is 61 messages.
			while (i >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.obj = i;
				handler.sendMessage(msg);
				synchronized (this) {
					i--;
				}
			}
		}

		/**
		 * Setting i to 0 ends the loop within one more pass; if it is set during the sleep, that
		 * pass still posts 0 and the button is restored.
		 */
		public synchronized void stopThread() {
			i = 0;
		}
	}
}
