package com.torretro.dazhongcx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 等待倒计时结束的广播，结束后通知监听者（自动开始计价）
 */
public class CountdownReceiver extends BroadcastReceiver {

    public interface CountdownListener {
        void onCountdownFinished();
    }

    private final CountdownListener listener;

    public CountdownReceiver(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onCountdownFinished();
    }
}
