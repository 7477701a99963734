/*
 * Singleton Bugly hotfix backend that turns on automatic patch download and apply, and reports
 * results to HotfixManager. HotfixManager calls initHotfix, then setDevelopmentMode, and later
 * checkForPatch. The installed listener only reacts to apply success and rollback; every other
 * callback is a no-op.
 */
package com.ixdevan.module.base.upgrade.hotfix.bugly;

import android.content.Context;

import com.ixdevan.module.base.upgrade.hotfix.HotfixBase;
import com.ixdevan.module.base.upgrade.hotfix.HotfixManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class BuglyHotfix extends HotfixBase {

    private BuglyHotfix() {

    }

    private static void configureHotfix() {
        // These are static Beta fields, so each call to initHotfix overwrites them with the same
        // values and replaces the listener.
        Beta.enableHotfix = true;

        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        // The user is not asked to restart; HotfixManager instead kills the process on the next
        // foreground entry.
        Beta.canNotifyUserRestart = false;
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {

            }

            @Override
            public void onDownloadReceived(long l, long l1) {

            }

            @Override
            public void onDownloadSuccess(String s) {

            }

            @Override
            public void onDownloadFailure(String s) {

            }

            @Override
            public void onApplySuccess(String s) {
                // Raises the flag HotfixManager checks on the next foreground transition.
                HotfixManager.setIsPatchReady(true);
            }

            @Override
            public void onApplyFailure(String s) {

            }

            // Like an applied patch, a rollback marks the patch ready, so the next foreground entry
            // restarts the process.
            @Override
            public void onPatchRollback() {
                HotfixManager.setIsPatchReady(true);
            }
        };
    }

    public static BuglyHotfix getInstance() {
        // The holder class is initialised on first access, which the JVM runs once, giving a
        // single lazily created instance.
        return InstanceHolder.INSTANCE;
    }

    public void initHotfix() {
        configureHotfix();
    }

    @Override
    public void setDevelopmentMode(Context context, boolean isDevelop) {
        // Uses the application context, so passing an activity context does not retain the
        // activity.
        Bugly.setIsDevelopmentDevice(context.getApplicationContext(), isDevelop);
    }

    public void checkForPatch() {
        Beta.checkUpgrade(false, true);
    }

    private static class InstanceHolder {
        public static final BuglyHotfix INSTANCE = new BuglyHotfix();
    }
}
