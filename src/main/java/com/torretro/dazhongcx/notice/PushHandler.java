package com.torretro.dazhongcx.notice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.push.PushMessageHandler;
import com.torretro.dazhongcx.utils.Logger;
import com.torrofen.push.PushCallback;
import com.torrofen.push.model.DZPushMessage;

/**
 * 推送回调：把 DZPushMessage.extras 解析为 OrderNotice，在主线程交给 PushMessageHandler
 */
public class PushHandler implements PushCallback {

    private static final String TAG = "PushHandler";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onMessage(String message) {
        Logger.d(TAG, "onMessage: " + message);
    }

    @Override
    public void onNotification(final DZPushMessage message) {
        Logger.d(TAG, "onNotification: " + message);
        final OrderNotice notice = JSON.parseObject(message.getExtras(), OrderNotice.class);
        if (notice == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = BaseApp.getApplicationContext();
                if (message.getOperation() == DZPushMessage.CREATOR.getOPERATION_NOTIFICATION_OPENED()) {
                    PushMessageHandler.getInstance().onNotificationOpened(context, notice);
                } else {
                    PushMessageHandler.getInstance().onPushReceived(context, notice);
                }
            }
        });
    }

    @Override
    public void onError(String code, String message) {
        Logger.error(TAG, "push error " + code + ": " + message);
    }

    @Override
    public void onConnectionError(String info, boolean fatal) {
        Logger.error(TAG, "push connection error " + info + ", fatal=" + fatal);
    }

    @Override
    public void onMessageDelivered(String msg) {
        Logger.d(TAG, "onMessageDelivered: " + msg);
    }
}
