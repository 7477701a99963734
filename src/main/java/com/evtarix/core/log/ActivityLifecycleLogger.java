package com.evtarix.core.log;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * 页面生命周期日志
 */
public class ActivityLifecycleLogger {

    private static final String TAG = "ActivityLifecycle";

    public static void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, name(activity) + " onCreate restored=" + (savedInstanceState != null));
    }

    public static void onActivityResume(Activity activity) {
        Log.d(TAG, name(activity) + " onResume");
    }

    public static void onActivityStop(Activity activity) {
        Log.d(TAG, name(activity) + " onStop");
    }

    public static void onActivityDestroy(Activity activity) {
        Log.d(TAG, name(activity) + " onDestroy");
    }

    private static String name(Activity activity) {
        return activity == null ? "null" : activity.getClass().getSimpleName();
    }
}
