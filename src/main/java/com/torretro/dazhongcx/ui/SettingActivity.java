/*
 * Settings screen. It reads the stored phone number and the app version, fills the version label,
 * then on each start fetches the system dictionary to show the contact phone and connects the
 * option rows to their screens. Logout posts the phone number to the server. On success it wipes
 * the "yuezu_data" preferences, resets application-wide state, stops push delivery, opens the
 * first screen and finishes the managed activities. Both requests read the same reply format,
 * where a success of 0 means success and any other value shows msg.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.VersionUtils;
import com.torretro.dazhongcx.yuez.R;

/**
 * Function:系统设置活动
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout changePasswordLl;
   	private LinearLayout personalInfoLl;
   	private LinearLayout feedbackLl;
   	private LinearLayout authInformationLl;
   	private LinearLayout contactUsLl;
   	private LinearLayout versionInformationLl;
   	private LinearLayout aboutUsLl;
   	private LinearLayout serviceAgreementLl;
   	private TextView logoutTv;
   	private TextView callTv;
   	
   	private TextView versionTv;
   	
   	/**
   	 * phone is null when none is stored. versionName stays null when the package lookup fails.
   	 */
   	private String phone,versionName;
   	/**
   	 * Kept as a field so that logout clears the same preferences file that supplied phone.
   	 */
   	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		// Must run before initView, which builds the version label from versionName.
		initLocalData();
		initView();
	}
	
	/**
	 * 初始化本地数据
	 */
	private void initLocalData(){
		sp = getSharedPreferences("yuezu_data", MODE_PRIVATE);
		phone = sp.getString("phone", null);
		try {
			// The exception is caught here, so a failed lookup only shows a toast and the screen
			// still opens.
			versionName = VersionUtils.getCurrentVersionName(this);
		} catch (PackageManager.NameNotFoundException e) {
			toast("获取当前版本信息失败!");
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initView(){
		changePasswordLl = (LinearLayout)findViewById(R.id.ll_change_password);
		personalInfoLl = (LinearLayout)findViewById(R.id.ll_personal_info);
		feedbackLl = (LinearLayout)findViewById(R.id.ll_feedback);
		authInformationLl = (LinearLayout)findViewById(R.id.ll_auth_information);
		contactUsLl = (LinearLayout)findViewById(R.id.ll_contact_us);
		versionInformationLl = (LinearLayout)findViewById(R.id.ll_version_information);
		aboutUsLl = (LinearLayout)findViewById(R.id.ll_about_us);
		serviceAgreementLl = (LinearLayout)findViewById(R.id.ll_service_agreement);
		versionTv = (TextView)findViewById(R.id.tv_version);
		logoutTv = (TextView)findViewById(R.id.tv_logout);
		callTv = (TextView)findViewById(R.id.tv_call);
		
		// For a versionName of 1.2.0 the label reads V1.2.0.
		versionTv.setText("V" + versionName);
        
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Both run on every start. setOnClickListener replaces any earlier listener, so
		// registering again does not stack handlers.
		loadData();
		event();
	}
	
	/**
	 * 加载数据
	 */
	private void loadData(){
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(SettingActivity.this, new OnResponseResultListener() {
			
			@Override
			public void onResponseResult(String result) {
				if(!TextUtils.isEmpty(result)){
					JSONObject json = JSONObject.parseObject(result);
		    		int success = json.getIntValue("success");
		    		String msg = json.getString("msg");
		    		if(success == 0){
		    			JSONArray jsonArray = json.getJSONArray("data");
		    			// Every entry is checked. If several have dictType "设置" and dictName "电话",
		    			// callTv ends up showing the last one's value.
		    			for(int i=0;i<jsonArray.size();i++){
		    				JSONObject jsonObject = (JSONObject)jsonArray.get(i);
		    				if(jsonObject.getString("dictType").equals("设置")){
			    				if(jsonObject.getString("dictName").equals("电话")){
			    					callTv.setText(jsonObject.getString("dictValue"));
			    				}
			    			}
		    			}
		    		}else{
		    			toast(msg);
		    		}
				}else{
					toast("获取基础数据失败!");
				}
			}
		});
		dataFromRemote.execute(new String[]{"http://app-server.example:12015/dzcx_cz/nm/sys/data"});
	}
	
	private void event(){
		changePasswordLl.setOnClickListener(this);
		personalInfoLl.setOnClickListener(this);
		feedbackLl.setOnClickListener(this);
		authInformationLl.setOnClickListener(this);
		contactUsLl.setOnClickListener(this);
		versionInformationLl.setOnClickListener(this);
		aboutUsLl.setOnClickListener(this);
		serviceAgreementLl.setOnClickListener(this);
		logoutTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen, except logout, which first needs the server's confirmation
		// in tryLogout.
		switch(v.getId()){
		case R.id.ll_change_password:
			Intent changePasswordIntent = new Intent(SettingActivity.this, ChangePasswordActivity.class);
			startActivity(changePasswordIntent);
			break;
		case R.id.ll_personal_info:
			Intent personalInfoIntent = new Intent(SettingActivity.this, PersonalActivity.class);
			startActivity(personalInfoIntent);
			break;
		case R.id.ll_feedback:
			Intent feedbackIntent = new Intent(SettingActivity.this, FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.ll_auth_information:
			Intent authInformationIntent = new Intent(SettingActivity.this, ApproveActivity.class);
			startActivity(authInformationIntent);
			break;
		case R.id.ll_contact_us:
			Intent contactUsIntent = new Intent(SettingActivity.this, ContactUsActivity.class);
			startActivity(contactUsIntent);
			break;
		case R.id.ll_about_us:
			Intent aboutUsIntent = new Intent(SettingActivity.this, AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		case R.id.ll_service_agreement:
			Intent serviceAgreementIntent = new Intent(SettingActivity.this, ServiceAgreementActivity.class);
			startActivity(serviceAgreementIntent);
			break;
		case R.id.tv_logout:
			tryLogout();
			break;
		}
	}
	
	/**
	 * 退出登录
	 */
	private void tryLogout(){
		// Local data is removed only after the server confirms. An empty reply or a non-zero
		// success leaves everything in place.
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(SettingActivity.this, new OnResponseResultListener() {
			
			@Override
			public void onResponseResult(String result) {
				if(!TextUtils.isEmpty(result)){
					JSONObject json = JSONObject.parseObject(result);
		    		int success = json.getIntValue("success");
		    		String msg = json.getString("msg");
		    		if(success == 0){
		    			toast("登出成功!");
		    			//清空账号相关缓存数据
		    			SharedPreferences.Editor editor = sp.edit();
		    			// clear removes every key in the "yuezu_data" file, not only phone. commit
		    			// writes synchronously, so the data is gone before navigation starts.
		    			editor.clear();
		    			editor.commit();
		    			// These are static fields shared across the app, so resetting them affects
		    			// every screen that reads them.
		    			BaseApplication.flag = 0;
		    			BaseApplication.iswork = 0;
		    			BaseApplication baseApplication= (BaseApplication) BaseApplication.mContext;
		    			baseApplication.clearList();
		    			//停止极光推送
		    			JPushInterface.stopPush(BaseApplication.mContext);
		    			//跳转到起始页
		    			Intent intent = new Intent(SettingActivity.this, FirstActivity.class);
		    			// FirstActivity is requested before the managed activities are finished,
		    			// so a new screen is already on its way when the old ones close.
		    			startActivity(intent);
		    			AppActivityManager.getAppManager().finishAllActivity();
		    		}else{
		    			toast(msg);
		    		}
				}else{
					toast("登出失败，请重试!");
				}
			}
		});
		// The body carries the stored phone and a fixed businessType of 1. If phone is null,
		// fastjson leaves the key out by default.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("phone", phone);
		jsonObject.put("businessType", 1);
		// The second array element is the JSON body sent to the logout URL. The dictionary request
		// in loadData passes only a URL.
		dataFromRemote.execute(new String[]{"http://app-server.example:12015/dzcx_cz/m/regist/logout",jsonObject.toJSONString()});
	}
}
