/*
 * Collects a free-text opinion from the user and submits it together with the stored phone number.
 * onCreate reads the phone from the yuezu_data preferences and finds the views, and onStart binds
 * the submit row. A tap checks the text and posts it. On success it shows a confirmation and calls
 * the activity manager's finishActivity.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.yuez.R;

/**
 * @Class 意见反馈活动
 *
 */
public class FeedbackActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 声明意见反馈输入框
     */
    private EditText feedbackEt;

    /**
     * 声明提交
     */
    private LinearLayout submitLl;

    /**
     * @Fields phone 会话用户手机号码
     */
    private String phone;// 用户手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initLocalData();
        initView();
    }

    /**
     * 初始化本地数据
     */
    private void initLocalData() {
        SharedPreferences sp = getSharedPreferences("yuezu_data",
                Context.MODE_PRIVATE);
        // phone is null if none was saved. In that case fastjson leaves the key out of the
        // serialized body by default.
        phone = sp.getString("phone", null);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        submitLl = (LinearLayout) findViewById(R.id.ll_submit);
        feedbackEt = (EditText) findViewById(R.id.et_feedback);
    }

    @Override
    protected void onStart() {
        super.onStart();

        event();
    }

    /**
     * 事件绑定
     */
    private void event() {
        submitLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_submit:
                trySubmitFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * 尝试提交意见反馈
     */
    private void trySubmitFeedback() {
        // Only an empty string is rejected, so text made only of spaces is still sent as written.
        String feedback = feedbackEt.getText().toString();
        if (!TextUtils.isEmpty(feedback)) {
            WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
                    this, new OnResponseResultListener() {
                        @Override
                        public void onResponseResult(String result) {
                            // A null or empty response counts as failure. Otherwise a success
                            // value of 0 means the feedback was accepted, and any other value
                            // shows the server's msg.
                            if (result == null || TextUtils.isEmpty(result)) {
                                toast("提交意见反馈失败，请重试!");
                            } else {
                                JSONObject json = JSONObject.parseObject(result);
                                int success = json.getIntValue("success");
                                String msg = json.getString("msg");
                                if (success == 0) {
                                    toast("反馈成功!");
                                    AppActivityManager.getAppManager()
                                            .finishActivity();
                                } else {
                                    toast(msg);
                                }
                            }
                        }
                    });
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            // The body has three fields: phone, the fixed integer type 2, and the feedback text as
            // description.
            jsonObject.put("type", Integer.valueOf(2));
            jsonObject.put("description", feedback);
            dataFromRemote.execute("http://api.example:12015/dzcx_cz/m/user/feedBack",
                    jsonObject.toJSONString());
        } else {
            toast("提交内容不能为空，请重试!");
        }

    }
}
