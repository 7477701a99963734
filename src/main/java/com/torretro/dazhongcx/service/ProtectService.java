package com.torretro.dazhongcx.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torretro.dazhongcx.module.splash.SplashActivity;

import java.util.List;

/**
 * 守护进程服务
 */
public class ProtectService extends Service {

    private String processName = "com.torretro.dazhongcx.yuez";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(1001, new Notification()); // 让前台服务通知栏消息不显示
        stopForeground(true);
        stopSelf();
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        // 进程不在运行时重新启动应用
        Thread protectRunnable = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    boolean running = isProcessRunning(ProtectService.this, processName);
                    if (!running) {
                        launchSplash();
                    }
                    try {
                        Thread.sleep(20 * 1000); // 每20秒检查一次（与保活任务周期相同）
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        protectRunnable.setDaemon(true);
        protectRunnable.start();
    }

    private void launchSplash() {
        Intent intent = new Intent(ProtectService.this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 判断指定的进程是否运行
     * @param context 上下文
     * @param processName 指定进程名称
     * @return 是否运行
     */
    public boolean isProcessRunning(Context context, String processName) {

        boolean isRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> lists= am.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo info: lists) {
            if(info.processName.equals(processName))
                isRunning = true;
        }
        return isRunning;
    }

}
