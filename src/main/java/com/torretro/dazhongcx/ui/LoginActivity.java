/*
 * Logs in with a phone number and password typed by the user. goLogin checks both fields and sends
 * the phone and the PasswordUtil.Md5Enerate form of the password. On success 0 it stores the
 * phone, that same encoded password and an islogin flag in the "yuezu_data" preferences, which
 * FirstActivity reads later to log in automatically. It then resumes JPush, calls
 * AppActivityManager to finish all activities and opens HomeActivity. Success 2 opens
 * ActiveActivity, and any other reply only shows a toast.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.base.BaseApplication;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.PasswordUtil;
import com.torretro.dazhongcx.yuez.R;

public class LoginActivity extends BaseActivity {

    private EditText et_phone;
    private EditText et_password;
    private Button bt_login;
    private TextView tv_forget;
    
    /**
     * Replaced on each login press, so only the latest request is kept here.
     */
    private WaitingDataFromRemote dataFromRemote = null;
    // 日志标志
    private static final String LTAG = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_login = (Button) findViewById(R.id.bt_login);
        bt_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goLogin();
            }
        });
        tv_forget = (TextView) findViewById(R.id.tv_forget);
        // The forgot-password link starts ForgetPasswordActivity on top of this screen.
        tv_forget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    private void goLogin() {
        // Both values are final because the response listener below reads them. They are trimmed,
        // so "  abc " is sent as "abc".
        final String edPhone = et_phone.getText().toString().trim();
        final String edPassword = et_password.getText().toString().trim();

        // The phone is checked first, so when both fields are empty only the phone prompt appears.
        if (edPhone != null && !edPhone.equals("")) {
            if (edPassword != null && !edPassword.equals("")) {
                dataFromRemote = new WaitingDataFromRemote(LoginActivity.this, new OnResponseResultListener() {
                    @Override
                    public void onResponseResult(String result) {
                        Log.v(LTAG, "---登录---" + result);
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSONObject.parseObject(result);
                            int success = json.getIntValue("success");
                            String msg = json.getString("msg");
                            if (success == 0) {
                                SharedPreferences.Editor editor = getSharedPreferences(
                                        "yuezu_data", Context.MODE_PRIVATE).edit();
                                editor.putString("phone", edPhone);
                                // The password is stored in the same encoded form sent in the
                                // request, so a later automatic login sends exactly what succeeded
                                // here.
                                editor.putString("password",
                                        PasswordUtil.Md5Enerate(edPassword, true));
                                editor.putBoolean("islogin", true);
                                // commit writes synchronously, so the values are saved before the
                                // next screen starts.
                                editor.commit();

                                JPushInterface.resumePush(BaseApplication.mContext);
                                toast("登录成功!");
                                // All activities tracked by AppActivityManager are asked to finish
                                // before HomeActivity starts.
                                AppActivityManager.getAppManager().finishAllActivity();
                                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                startActivity(intent);
                            } else if (success == 2) {
                                toast(msg);
                                Intent intent = new Intent(LoginActivity.this, ActiveActivity.class);
                                startActivity(intent);
                            } else {
                                toast(msg);
                            }
                        } else {
                            toast("登录失败，请重试!");
                        }
                    }
                });
                JSONObject json = new JSONObject();
                json.put("phone", edPhone);
                json.put("password", PasswordUtil.Md5Enerate(edPassword, true));
                dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/regist/yzc_logon", json.toJSONString());
            } else {
                toast("请输入密码!");
            }
        } else {
            toast("请输入手机号!");
        }
    }
}
