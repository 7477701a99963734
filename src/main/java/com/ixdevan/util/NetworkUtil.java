package com.ixdevan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdevan.module.base.app.AppContextHolder;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    public static boolean isNetworkAvailable() {
        return getNetworkType(AppContextHolder.getAppContext()) != NETWORK_NONE;
    }

    /**
     * @return 0 无网络，1 移动网络，2 wifi
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
