package com.ixdevan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.util.AndroidUtils;

import java.io.File;

/**
 * SDK全局配置
 */
public class Config {

    /**
     * 日志导出目录
     */
    public static String logDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "dzcx" + File.separator + "log";

    /**
     * 调试模式：应用为可调试包时为true
     */
    public static boolean isDebugMode() {
        Context context = AppContextHolder.getAppContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 测试包：渠道为beta
     */
    public static boolean isBetaBuild() {
        return "beta".equals(AndroidUtils.getChannel());
    }
}
