/*
 * Runs the first step of phone registration. A four-character picture code made on the device
 * guards each request. The phone number is checked with the server, an SMS code is requested, and
 * then phone, password and SMS code are submitted before moving on. initYZ is called only from
 * getCode's checkPhone callback and reuses the phone field that getCode stored. A successful SMS
 * request starts TimeThread, which posts a countdown to handler once a second; onDestroy and
 * reRegister end it early through the shared threadTime field.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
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
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.VerifyCodeUtils;
import com.torretro.dazhongcx.yuez.R;

public class RegisterActivity extends BaseActivity {
    private static final String LTAG = RegisterActivity.class.getSimpleName();
	private EditText et_iphone;
	private EditText et_ipassword;
	private EditText et_verify_code;
	private EditText et_icode;
	private TextView tv_code;
	private TextView tv_verify_code;
	private WaitingDataFromRemote dataFromRemote = null;
	private Button bt_next;
	private String phone;
	private String verifyCode;
	/**
	 * Attached to the thread that builds the activity, so the countdown worker only posts Integer
	 * values here instead of touching views. The value 0 is the last tick and enables the button
	 * again with its normal background; any other value replaces the button text, so it reads 60,
	 * 59 … 1.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.obj.toString().equals("0")){
				tv_code.setEnabled(true);
				tv_code.setBackgroundResource(R.drawable.btn_achieve_code);
				tv_code.setText("重新获取");
			}else{
				tv_code.setText(msg.obj.toString());
			}
		};
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forces the countdown to its final 0 tick, so the worker loop ends within about a second
        // instead of running out the full minute.
        if (threadTime != null) {
            threadTime.stopThread();
        }
    }

    private void init() {
		et_iphone = (EditText) findViewById(R.id.et_iphone);
		et_ipassword = (EditText) findViewById(R.id.et_ipassword);
		et_icode  = (EditText) findViewById(R.id.et_icode);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCode();
			}
		});
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goNext();
			}
		});

		tv_verify_code = (TextView) findViewById(R.id.tv_verify_code);
		// Tapping the picture code draws a fresh one, and every later check compares the input
		// with the current value of verifyCode.
		verifyCode = VerifyCodeUtils.getVerifyCode(4);
		tv_verify_code.setText(verifyCode);
		tv_verify_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyCode = VerifyCodeUtils.getVerifyCode(4);
				tv_verify_code.setText(verifyCode);
			}
		});
	}
	
	//获取短信验证码
	private void getCode(){
		phone = et_iphone.getText().toString().trim();//发验证码
		String edVerifyCode = et_verify_code.getText().toString().trim();
		// An empty or wrong picture code draws a new one, so each retry must read it again. A
		// match keeps verifyCode, and goNext checks the same input against it.
		if( TextUtils.isEmpty(edVerifyCode)){
			toast("图形验证码为空!");
			verifyCode = VerifyCodeUtils.getVerifyCode(4);
			tv_verify_code.setText(verifyCode);
			return;
		}else if(!edVerifyCode.equals(verifyCode)){
			toast("图形验证码不匹配!");
			verifyCode = VerifyCodeUtils.getVerifyCode(4);
			tv_verify_code.setText(verifyCode);
			return;
		}else if( phone.length()==11 && phone.matches("[0-9]+")){
			dataFromRemote = new WaitingDataFromRemote(this,
					new OnResponseResultListener() {
						@Override
						public void onResponseResult(String result) {
							Log.v(LTAG, "---注册。验证手机号是否重复---" + result);
							try {

								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								String msg = json.getString("msg");
								// A success of 0 means the number may register and chains straight
								// into the SMS request. Any other value shows the server's msg,
								// and a parse failure lands in the catch.
								if (success == 0) {
									initYZ();
								} else {
									toast(msg);
								}
							} catch (Exception e) {
								toast("验证手机号失败，请重试!");
								e.printStackTrace();
							}
						}
					});
			JSONObject json = new JSONObject();
			json.put("phone", phone);
			// The request is passed as a pair: the endpoint address first, then the JSON body
			// holding the phone.
			dataFromRemote.execute(new String[] { "http://api.example:12015/dzcx_cz/nm/regist/checkPhone", json.toJSONString() });
		}else{
			toast("请输入正确的手机号码");//号码位数不一样
		}
	}

	//请求发送短信验证码，成功后开始倒计时
	private void initYZ() {
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					@Override
					public void onResponseResult(String result) {
						Log.v(LTAG, "---注册。获取验证码---" + result);
						try {
							JSONObject json = JSONObject.parseObject(result);
							int success = json.getIntValue("success");
							String msg = json.getString("msg");
							// Disabling tv_code before the countdown blocks repeated SMS requests
							// until the handler sees the 0 tick.
							if (success == 0) {
								tv_code.setEnabled(false);
								tv_code.setBackgroundResource(R.drawable.btn_achieve_code_select);
								toStartTimeThread();
							} else {
								toast(msg);
							}
						} catch (Exception e) {
							toast("获取短信验证码失败，请重试!");
							e.printStackTrace();
						}
					}
				});

		JSONObject json = new JSONObject();
		json.put("phone", phone);
		dataFromRemote.execute(new String[] { "http://api.example:12015/dzcx_cz/nm/sCode/get", json.toJSONString() });
	}
	
	//提交注册信息，进入下一步
	private void goNext(){ 
		final String edPhone = et_iphone.getText().toString().trim();//下一步的手机
		final String edCode = et_icode.getText().toString().trim();
		final String edPassword = et_ipassword.getText().toString().trim();
		final String edVerifyCode = et_verify_code.getText().toString().trim();
		// Checks run in a fixed order, and only the first failure is reported: phone, password,
		// picture code, password length, SMS code, then phone format.
		if(TextUtils.isEmpty(edPhone)){
			toast("请输入手机号码!");
		}else if(TextUtils.isEmpty(edPassword)){
			toast("请输入密码!");
		}else if(TextUtils.isEmpty(edVerifyCode)){
			toast("图形验证码不能为空!");
			verifyCode = VerifyCodeUtils.getVerifyCode(4);
			tv_verify_code.setText(verifyCode);
		}else if(!edVerifyCode.equals(verifyCode)){
			toast("图形验证码不匹配!");
			verifyCode = VerifyCodeUtils.getVerifyCode(4);
			tv_verify_code.setText(verifyCode);
		}else  if(edPassword.length()<6 ){
			toast("请输入6位以上的密码!");
		}else  if(TextUtils.isEmpty(edCode)){
			toast("短信验证码不能为空!");
		}else if( edPhone.length()==11 && edPhone.matches("[0-9]+")){
			//---------下一步验证验证码
					dataFromRemote = new WaitingDataFromRemote(this,
							new OnResponseResultListener() {
								@Override
								public void onResponseResult(String result) {
									Log.v(LTAG,"---下一步---" + result);
									try {
										JSONObject json = JSONObject.parseObject(result);
										int success= json.getIntValue("success");
										String msg =json.getString("msg");
										if (success==0) {
											// On success only the phone and password, not the SMS
											// code, go to RegisterActivity2 under the keys rgPhone
											// and rgPassword.
											Intent int_rg2 = new Intent(RegisterActivity.this, RegisterActivity2.class);
											Bundle bundle = new Bundle();
											bundle.putString("rgPhone",edPhone);
											bundle.putString("rgPassword",edPassword);
											int_rg2.putExtras(bundle);
											startActivity(int_rg2);
										} else {
											toast(msg);
										}
									} catch (Exception e) {
										toast("提交用户数据失败，请重试!");
										e.printStackTrace();
									}
								}
							});
					JSONObject json = new JSONObject();
					json.put("phone", edPhone);
					json.put("password", edPassword);
					json.put("code", edCode);
					dataFromRemote.execute(new String[] { "http://api.example:12015/dzcx_cz/nm/regist/regist1", json.toJSONString() });
		}else{
			// A non-empty phone that is not 11 digits is treated as a changed number. The
			// countdown is cut short, so the code button becomes usable again.
			reRegister();
			toast("你已更换注册手机号码,请重新获取验证码!");
		}
	}
	
	//定义线程
	TimeThread threadTime;
	/**
	 * The counter is reset to 60 before the worker starts, so the first tick, posted after a
	 * one-second sleep, shows 60.
	 */
	public void toStartTimeThread() {
		threadTime = new TimeThread();
		Thread thread = new Thread(threadTime);
		threadTime.startThread();
		thread.start();
	}

	//倒计时线程，每秒把剩余秒数发给handler
	class TimeThread implements Runnable {
		// ----开始时间--------
		volatile int i = 60;
		@Override
		public void run() {
			// Each pass sleeps a second, then posts the counter and decrements it under the lock
			// that stopThread also takes, so a stop cannot fall between the post and the
			// decrement. Starting from 60, the loop posts 61 values, 60 down to 0.
			while (i >= 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				synchronized (this) {
					Message msg = new Message();
					msg.obj = i ;
					handler.sendMessage(msg);
					i--;
				}
			}
		}
		/**
		 * Does not interrupt the sleep. The loop next posts 0, decrements the counter to -1 and
		 * exits.
		 */
		public synchronized void stopThread() {
			i = 0;
		}
		public void startThread() {
			i = 60;
		}
	}

	public void reRegister() {
		if (threadTime != null) {
			threadTime.stopThread();
		}
	}
}
