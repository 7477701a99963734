package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Click throttling plus the device values the request heads carry (android id, OS, screen, version).
 */
public class ClickUtils {

    private static final int FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous click was less than 500 ms ago; the time of this click is kept.
     */
    public static synchronized boolean isFastClick() {
        return isClickedWithin(FAST_CLICK_INTERVAL);
    }

    public static synchronized boolean isFastDoubleClick() {
        return isClickedWithin(FAST_CLICK_INTERVAL);
    }

    /**
     * True when the previous click was less than the given milliseconds ago.
     */
    public static synchronized boolean isClickedWithin(long interval) {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        lastClickTime = now;
        return diff >= 0 && diff < interval;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppId(Context context) {
        return getAndroidId(context);
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }
}
