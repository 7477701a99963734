/*
 * Posts a JSON body to a URL through RequestTask and forwards the raw response string to a Handler
 * as a Message. The message's what is the caller's successWhat when the response's "success" field
 * is 0, and 2457 otherwise. The task is held in a static field, so each call replaces the
 * reference to the previous task.
 */
package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.torretro.dazhongcx.api.RequestTask;
import com.torretro.dazhongcx.callback.StringCallback;

public class FlightRequestSender {
    static RequestTask task;

    public static void sendRequest(final Context context, final Handler handler, final String url, String jsonString, final int successWhat) {
        task = new RequestTask(context, new StringCallback() {

            @Override
            public void onResult(String result) {

                int success = JSON.parseObject(result).getIntValue("success");

                // success 为 0 时发送调用方给定的消息类型, 否则发送 2457
                Message msg = new Message();
                msg.what = (success == 0) ? successWhat : 2457;
                msg.obj = result;

                handler.sendMessage(msg);
            }
        }, false);
        task.execute(url, jsonString);
    }


}
