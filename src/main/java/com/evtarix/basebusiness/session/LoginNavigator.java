/*
 * Opens the login screen through ARouter, using a lazily created singleton whose creation is
 * guarded by a ReentrantLock.
 */
package com.evtarix.basebusiness.session;

import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.concurrent.locks.ReentrantLock;

public class LoginNavigator {

    private static LoginNavigator instance = null;
    private static ReentrantLock lock = new ReentrantLock();

    public static LoginNavigator getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new LoginNavigator();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public void navigateToLogin() {
        // CLEAR_TASK combined with NEW_TASK empties the current task, so the back key cannot
        // return to screens from before the login screen.
        ARouter.getInstance().build("/dazhongcx_home/login")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|
                        //clear activity stack
                        Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }
}
