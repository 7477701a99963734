package com.torretro.dazhongcx.net;

import android.content.Context;

import com.torretro.dazhongcx.api.RequestTask;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.callback.StringCallback;
import com.torretro.dazhongcx.listener.OnResponseResultListener;

/**
 * 旧界面的网络请求：execute(url) 或 execute(url, json)，由 RequestTask 加签名头后提交，结果原样交给监听器
 */
public class WaitingDataFromRemote extends RequestTask {

    public WaitingDataFromRemote(Context context, final OnResponseResultListener listener) {
        super(context, new StringCallback() {
            @Override
            public void onResult(String result) {
                listener.onResponseResult(result);
            }
        }, false);
    }

    public WaitingDataFromRemote(OnResponseResultListener listener) {
        this(BaseApp.getApplicationContext(), listener);
    }
}
