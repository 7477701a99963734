/*
 * Lets the signed-in user change their password. The three fields are checked locally, and the
 * phone number, old password, new password and confirmation are then posted to a remote service.
 * On success the whole "yuezu_data" preferences file is cleared, every activity tracked by
 * AppActivityManager is finished, and FirstActivity is started, so the user is logged out. Any
 * other outcome shows the server's msg or a retry message and leaves the screen as it was.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.yuez.R;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private String phone;
	private EditText oldPasswordEt;
	private EditText newPasswordEt;
	private EditText rePasswordEt;
	private Button submitBtn;
	private String password;
	/**
	 * Kept as a field so the success callback can clear the same preferences file the phone number
	 * was read from.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initView();
		initLocalData();
	}

	private void initView() {
		oldPasswordEt = (EditText) findViewById(R.id.et_old_password);
		newPasswordEt = (EditText) findViewById(R.id.et_new_password);
		rePasswordEt = (EditText) findViewById(R.id.et_confirm_new_password);
		submitBtn = (Button) findViewById(R.id.btn_submit);
	}

	private void initLocalData() {
		// 获取手机号
		sp = getSharedPreferences("yuezu_data", MODE_PRIVATE);
		phone = sp.getString("phone", null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData();
		// Runs on every onStart; setting the click listener again simply replaces the earlier one.
		event();
	}

	private void loadData() {

	}

	private void event() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			tryChangePassword();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure. For example, a new password "abc12" typed
	 * the same in both fields passes the match check but fails the length check, since 5 is less
	 * than 6.
	 */
	private void tryChangePassword() {
		if (TextUtils.isEmpty(oldPasswordEt.getText().toString())) {
			toast("原始密码不能为空!");
			return;
		} else if (TextUtils.isEmpty(newPasswordEt.getText().toString())) {
			toast("新密码不能为空!");
			return;
		} else if (TextUtils.isEmpty(rePasswordEt.getText().toString())) {
			toast("确认密码不能为空!");
			return;
		} else if (!newPasswordEt.getText().toString()
				.equals(rePasswordEt.getText().toString())) {
			toast("两次密码不一致!");
			return;
		} else if (newPasswordEt.getText().toString().length() < 6) {
			toast("新密码长度不能小于6!");
			return;
		} else {
			password = newPasswordEt.getText().toString();
			WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
					this, new OnResponseResultListener() {

						@Override
						public void onResponseResult(String result) {
							if (!TextUtils.isEmpty(result)) {
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								String msg = json.getString("msg");
								if (success == 0) {
									toast("密码修改成功!");
									// clear() removes every key in the file, including phone, not
									// just saved login data.
									SharedPreferences.Editor et = sp.edit();
									et.clear();
									et.commit();
									// All tracked activities are finished before FirstActivity
									// starts, so the new screen is the only one left open.
									AppActivityManager.getAppManager()
											.finishAllActivity();
									Intent intent = new Intent(
											ChangePasswordActivity.this,
											FirstActivity.class);
									startActivity(intent);
								} else {
									toast(msg);
								}
							} else {
								toast("密码修改失败，请重试!");
							}
						}
					});
			// Both the new password and its confirmation are sent, along with the old password and
			// the stored phone.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("phone", phone);
			jsonObject.put("oldPassword", oldPasswordEt.getText()
					.toString());
			jsonObject.put("password", newPasswordEt.getText().toString());
			jsonObject.put("repassword", rePasswordEt.getText()
					.toString());
			dataFromRemote.execute(new String[] {
					"http://server.example:12015/app/nm/regist/updatepassword",
					jsonObject.toJSONString() });
		}
	}

}
