/*
 * Shows the company's contact details fetched from the server and lets the user call the listed
 * phone number. onCreate finds the four text views and the call row. onStart requests the system
 * data list, fills the views from it and binds the call row's click listener. The click handler
 * dials the phone value kept from the response, so a tap before that value arrives does nothing.
 */
package com.torretro.dazhongcx.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.yuez.R;

/**
 * @Class 联系我们活动
 *
 */
public class ContactUsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 声明公司名称
     */
    private TextView companyTv;

    /**
     * 声明公司地址
     */
    private TextView addressTv;

    /**
     * 声明公司邮箱
     */
    private TextView emailTv;

    /**
     * 声明公司电话
     */
    private TextView callTv;

    /**
     * 声明公司电话
     */
    private LinearLayout callLl;

    /**
     * @Fields number 公司电话号码
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        initLocalData();
        initView();
    }

    /**
     * 初始化本地数据
     */
    private void initLocalData() {

    }

    /**
     * 初始化视图
     */
    private void initView() {
        companyTv = (TextView) findViewById(R.id.tv_company);
        addressTv = (TextView) findViewById(R.id.tv_address);
        emailTv = (TextView) findViewById(R.id.tv_email);
        callTv = (TextView) findViewById(R.id.tv_call);
        callLl = (LinearLayout) findViewById(R.id.ll_contact_call);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the activity returns to the foreground, so the contact data is fetched
        // again and the views are refreshed.
        loadData();
        event();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The request has no body. The response is a JSON object with success equal to 0 and a
        // data array of dictionary entries, each holding dictType, dictName and dictValue.
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {
                    @Override
                    public void onResponseResult(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject json = JSONObject.parseObject(result);
                            int success = json.getIntValue("success");
                            String msg = json.getString("msg");
                            if (success == 0) {
                                JSONArray jsonArray = json
                                        .getJSONArray("data");
                                // Only entries whose dictType is 设置 are used, and their dictName
                                // picks the target: company name, address, email or phone.
                                // Unrecognized names are ignored, and if a name appears twice the
                                // later entry wins. For example, an entry with dictName 电话 and
                                // dictValue 12345 fills the phone label and sets number to 12345.
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jsonObject = (JSONObject) jsonArray
                                            .get(i);
                                    if (jsonObject.getString("dictType").equals(
                                            "设置")) {
                                        if (jsonObject.getString("dictName")
                                                .equals("公司名称")) {
                                            companyTv.setText(jsonObject
                                                    .getString("dictValue"));
                                        }
                                        if (jsonObject.getString("dictName")
                                                .equals("地址")) {
                                            addressTv.setText(jsonObject
                                                    .getString("dictValue"));
                                        }
                                        if (jsonObject.getString("dictName")
                                                .equals("邮箱")) {
                                            emailTv.setText(jsonObject
                                                    .getString("dictValue"));
                                        }
                                        if (jsonObject.getString("dictName")
                                                .equals("电话")) {
                                            callTv.setText(jsonObject
                                                    .getString("dictValue"));
                                            // number is kept separately because onClick dials it.
                                            // It stays null until a phone entry arrives.
                                            number = jsonObject
                                                    .getString("dictValue");
                                        }
                                    }
                                }

                            } else {
                                // A non-zero success shows the server message, and an empty
                                // response shows a generic failure. In both cases the views keep
                                // their previous text.
                                toast(msg);
                            }
                        } else {
                            toast("获取基础数据失败!");
                        }
                    }
                });

        dataFromRemote.execute("http://api.example:12015/dzcx_cz/nm/sys/data");
    }

    /**
     * 事件绑定
     */
    private void event() {
        callLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contact_call:
                // ACTION_CALL places the call directly instead of opening the dialer. If no number
                // has been loaded, the intent is built but never started, so the tap has no
                // effect.
                Intent intent = new Intent(Intent.ACTION_CALL);
                if (!TextUtils.isEmpty(number)) {
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
