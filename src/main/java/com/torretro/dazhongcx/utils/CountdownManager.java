package com.torretro.dazhongcx.utils;

import android.os.CountDownTimer;

/**
 * Holds a running countdown so its owner can release it when the screen goes away.
 */
public class CountdownManager {

    private CountDownTimer timer;

    public CountdownManager(CountDownTimer timer) {
        this.timer = timer;
    }

    public void destroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
