package com.torretro.dazhongcx.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 等待乘客倒计时服务：按服务器时间倒数到预约时间，每秒广播剩余毫秒数（ACTION_COUNTDOWN），
 * 倒计时结束后开始计算等待时间（isCalculateTime）
 */
public class WaitingService extends Service {

    public static final String ACTION_COUNTDOWN = "com.torretro.dazhongcx.service.ACTION_COUNTDOWN";

    private final WaitingBind binder = new WaitingBind();
    private CountDownTimer timer;

    public class WaitingBind extends Binder {
        public WaitingService getService() {
            return WaitingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * bookDate 为毫秒数或 "yyyy-MM-dd HH:mm:ss"，currentTime 为服务器当前时间（毫秒）
     */
    public void startCountdown(String orderId, String bookDate, long currentTime) {
        long bookTime;
        if (!TextUtils.isEmpty(bookDate) && TextUtils.isDigitsOnly(bookDate)) {
            bookTime = Long.parseLong(bookDate);
        } else {
            try {
                bookTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(bookDate).getTime();
            } catch (ParseException e) {
                bookTime = currentTime;
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(Math.max(bookTime - currentTime, 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCountdown(millisUntilFinished, false);
            }

            @Override
            public void onFinish() {
                sendCountdown(0, true);
            }
        };
        timer.start();
    }

    private void sendCountdown(long countdown, boolean isCalculateTime) {
        Intent intent = new Intent(ACTION_COUNTDOWN);
        intent.setPackage(getPackageName());
        intent.putExtra("countdown", countdown);
        intent.putExtra("isCalculateTime", isCalculateTime);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
