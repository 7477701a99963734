/*
 * Background service that repeatedly asks HotfixManager for a patch check, once per minute, on its
 * own thread. onStart sets the running flag and starts the thread at most once per service
 * instance. onDestroy clears the flag, so the loop exits after its current sleep, up to 60 seconds
 * later.
 */
package com.ixdevan.module.base.upgrade.hotfix.patchquery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdevan.module.base.upgrade.hotfix.HotfixManager;

public class PollingService extends Service {

    /**
     * volatile so the polling thread sees the change made by onDestroy on the main thread.
     */
    volatile boolean running = false;
    PatchPollingThread pollingThread;

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (!running) {
            running = true;

            if (pollingThread == null) {
                pollingThread = new PatchPollingThread();
                pollingThread.start();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    class PatchPollingThread extends Thread {

        @Override
        public void run() {
            // Each pass checks first and then sleeps, so the first check runs right after start.
            while (running) {
                HotfixManager.checkForPatchUpdate();
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt does not stop the loop; only running turning false does.
                    e.printStackTrace();
                }
            }
        }
    }
}
