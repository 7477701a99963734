package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version name of the installed app.
 */
public class VersionUtils {

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
