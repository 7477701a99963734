/*
 * Entry screen that tries to log in automatically with the phone and password saved in the
 * "yuezu_data" preferences. While that request runs, the login and register links are hidden;
 * every failure path shows them again. The links open LoginActivity or RegisterActivity. A reply
 * with success 0 resumes JPush, finishes an activity through AppActivityStack and opens
 * HomeActivity, while success 2 opens ActiveActivity. The activity adds itself to AppActivityStack
 * when it is created.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.activity.account.ActiveActivity;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.activity.account.register.RegisterActivity;
import com.torretro.dazhongcx.yuez.R;

public class FirstActivity extends InstrumentedActivity {

    private TextView tv_login;
    private TextView tv_register;

    private SharedPreferences sp;
    private String phone;
    /**
     * Holds what LoginActivity saved under "password", which is the value after
     * PasswordUtil.Md5Enerate, so it is sent to the server unchanged.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_first);
        initLocalData();
        initView();
        // login() has to come after initView(), because it changes the visibility of the two links
        // that initView() looks up.
        login();
    }

    private void initLocalData() {
        sp = getSharedPreferences("yuezu_data", Context.MODE_PRIVATE);
        phone = sp.getString("phone", null);
        password = sp.getString("password", null);
    }

    private void initView() {
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Click listeners are set on each start, after login() may already have hidden the links.
        event();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void login() {
        // Both saved values must be non-empty. Otherwise no request is sent and the links are
        // simply shown.
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            tv_login.setVisibility(View.GONE);
            tv_register.setVisibility(View.GONE);
            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(FirstActivity.this,
                    new OnResponseResultListener() {
                        @Override
                        public void onResponseResult(String result) {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject json;
                                // A reply that is not valid JSON is caught and set to null, then
                                // handled like a failed login: the links come back and a retry
                                // toast appears.
                                try {
                                    json = JSONObject.parseObject(result);
                                } catch (JSONException e) {
                                    json = null;
                                }
                                if (json == null) {
                                    tv_login.setVisibility(View.VISIBLE);
                                    tv_register.setVisibility(View.VISIBLE);
                                    // Toasts here use the application context from BaseApp, not
                                    // this activity.
                                    Toast.makeText(BaseApp.getApplicationContext(), "登录失败，请重试!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                int success = json.getIntValue("success");
                                String msg = json.getString("msg");
                                // Three outcomes. 0 logs in. 2 shows the server message and opens
                                // ActiveActivity, with the links visible again behind it. Any
                                // other code only shows the message.
                                if (success == 0) {
                                    Toast.makeText(BaseApp.getApplicationContext(), "登录成功!", Toast.LENGTH_SHORT).show();

                                    // Push delivery is resumed before leaving for HomeActivity.
                                    JPushInterface.resumePush(BaseApp.getApplicationContext());
                                    AppActivityStack.getInstance().finishActivity();
                                    Intent intent = new Intent(FirstActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                } else if (success == 2) {
                                    tv_login.setVisibility(View.VISIBLE);
                                    tv_register.setVisibility(View.VISIBLE);
                                    Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(FirstActivity.this, ActiveActivity.class);
                                    startActivity(intent);
                                } else {
                                    tv_login.setVisibility(View.VISIBLE);
                                    tv_register.setVisibility(View.VISIBLE);
                                    Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                tv_login.setVisibility(View.VISIBLE);
                                tv_register.setVisibility(View.VISIBLE);
                                Toast.makeText(BaseApp.getApplicationContext(), "登录失败，请重试!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            // Sends the stored phone and the stored password exactly as they were read from
            // preferences.
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("password", password);
            dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/regist/yzc_logon", json.toJSONString());
        } else {
            tv_login.setVisibility(View.VISIBLE);
            tv_register.setVisibility(View.VISIBLE);
        }
    }

    private void event() {
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });
    }
}
