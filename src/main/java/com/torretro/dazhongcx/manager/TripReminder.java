package com.torretro.dazhongcx.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtarix.driver.init.ReminderPlayer;
import com.evtarix.driver.init.RewardLauncher;

/**
 * 行程提醒：首页启动后每分钟播放一次提醒音，直到 stop()（没有进行中的行程时由首页调用）
 */
public class TripReminder {

    private static final long INTERVAL = 60 * 1000;
    private static TripReminder instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    private final Runnable remindTask = new Runnable() {
        @Override
        public void run() {
            RewardLauncher.playReminder(context, new ReminderPlayer.PlaybackCallback() {
                @Override
                public void onFinished() {
                }
            });
            handler.postDelayed(this, INTERVAL);
        }
    };

    public static synchronized TripReminder getInstance() {
        if (instance == null) {
            instance = new TripReminder();
        }
        return instance;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
        handler.removeCallbacks(remindTask);
        handler.postDelayed(remindTask, INTERVAL);
    }

    public void stop() {
        handler.removeCallbacks(remindTask);
    }
}
