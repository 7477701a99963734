package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * 网络时间：取服务器应答头 Date，失败时回调 null。
 */
public class CurrentTimeUtils {

    public interface Callback {
        void response(Date date);
    }

    public static void getCurrentTimeAsync(Context context, final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Date date = getNetworkTime();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.response(date);
                    }
                });
            }
        }).start();
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    private static Date getNetworkTime() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HostConfig.getServerHost()).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            long date = conn.getDate();
            return date > 0 ? new Date(date) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
