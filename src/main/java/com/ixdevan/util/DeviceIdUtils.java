package com.ixdevan.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixdevan.module.base.app.AppContextHolder;

import java.util.UUID;

/**
 * 设备标识：取ANDROID_ID，取不到时生成一个并保存在本地
 */
public class DeviceIdUtils {

    private static final String PREFS = "dzcx_device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        Context context = AppContextHolder.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DEVICE_ID, id).apply();
            }
        }
        deviceId = id;
        return deviceId;
    }
}
