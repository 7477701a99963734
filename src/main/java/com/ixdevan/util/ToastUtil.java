package com.ixdevan.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixdevan.module.base.app.AppContextHolder;

/**
 * Toast工具：任意线程调用，在主线程显示
 */
public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showLong(final String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.getAppContext(), msg, duration).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContextHolder.getAppContext(), msg, duration).show();
                }
            });
        }
    }
}
