package com.ixdevan.module.base.app;

import android.content.Context;

/**
 * 全局Application Context，由BaseApplication在启动时设置
 */
public class AppContextHolder {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
