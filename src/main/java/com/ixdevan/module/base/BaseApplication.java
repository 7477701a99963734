package com.ixdevan.module.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import com.ixdevan.module.base.app.AppContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 委托Application（Tinker DefaultApplicationLike的形状），由BaseApplicationProxy反射创建。
 * onCreate里依次执行_onCreate和_onCreateMore，并统计前后台切换。
 */
public abstract class BaseApplication {

    private static BaseApplication sInstance;

    private final Application application;
    private final int tinkerFlags;
    private final boolean tinkerLoadVerifyFlag;
    private final long applicationStartElapsedTime;
    private final long applicationStartMillisTime;
    private final Intent tinkerResultIntent;

    private final List<FrontBackListener> frontBackListeners = new CopyOnWriteArrayList<>();
    private int startedActivityCount = 0;
    private long frontTime;
    private long backTime;
    private long lastBackgroundDuration;

    /**
     * 前后台切换监听
     */
    public interface FrontBackListener {
        void onFrontBackChanged(boolean front, long duration, long backgroundDuration);
    }

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime,
                           Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerFlags = tinkerFlags;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
        this.applicationStartElapsedTime = applicationStartElapsedTime;
        this.applicationStartMillisTime = applicationStartMillisTime;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public void onBaseContextAttached(Context base) {
        sInstance = this;
        AppContextHolder.setAppContext(application);
    }

    public void onCreate() {
        sInstance = this;
        AppContextHolder.setAppContext(application);
        application.registerActivityLifecycleCallbacks(new FrontBackCallbacks());
        _onCreate();
        _onCreateMore();
    }

    protected void _onCreate() {
    }

    protected void _onCreateMore() {
    }

    public void onTerminate() {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public Application getApplication() {
        return application;
    }

    public Context getMyApplication() {
        return application;
    }

    public static Context getApplicationContext() {
        return sInstance == null ? AppContextHolder.getAppContext() : sInstance.application.getApplicationContext();
    }

    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }

    /**
     * 主进程名，默认为包名
     */
    public String getMainProcessName() {
        return application.getPackageName();
    }

    /**
     * 当前进程名
     */
    public String getProcessName(Application app) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return null;
    }

    public void registerFrontBackListener(FrontBackListener listener) {
        if (listener != null && !frontBackListeners.contains(listener)) {
            frontBackListeners.add(listener);
        }
    }

    private void notifyFrontBack(boolean front) {
        long now = System.currentTimeMillis();
        long duration;
        if (front) {
            // 回到前台：本次在后台停留的时长
            lastBackgroundDuration = backTime == 0 ? 0 : now - backTime;
            duration = lastBackgroundDuration;
            frontTime = now;
        } else {
            // 进入后台：本次在前台停留的时长
            duration = now - frontTime;
            backTime = now;
        }
        for (FrontBackListener listener : frontBackListeners) {
            listener.onFrontBackChanged(front, duration, lastBackgroundDuration);
        }
    }

    private class FrontBackCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (startedActivityCount++ == 0) {
                notifyFrontBack(true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivityCount > 0 && --startedActivityCount == 0) {
                notifyFrontBack(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
