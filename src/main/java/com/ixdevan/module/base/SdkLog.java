package com.ixdevan.module.base;

import android.util.Log;

/**
 * SDK内部日志，按模块分tag输出
 */
public class SdkLog {

    private static final String TAG = "DZCX-SDK";

    public static void logTagged(String tag, String msg) {
        Log.d(TAG + ":" + tag, String.valueOf(msg));
    }

    public static void logPush(String msg) {
        Log.d(TAG + ":push", String.valueOf(msg));
    }

    public static void logDb(String msg) {
        Log.d(TAG + ":db", String.valueOf(msg));
    }

    public static void logSpeech(String msg) {
        Log.d(TAG + ":speech", String.valueOf(msg));
    }

    public static void logDaemon(String msg) {
        Log.d(TAG + ":daemon", String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
