/*
 * Holds process-wide hotfix state and wires patch checks to the app's foreground/background
 * changes. init must run before checkForPatchUpdate, because the check reads the stored config.
 * BuglyHotfix sets patchReady after a patch is applied or rolled back. The next time the app
 * returns to the foreground, the process is killed so the patch takes effect. When the app is
 * backgrounded with restartOnBackground enabled, a new patch check runs if backgroundDuration
 * exceeds 30 seconds.
 */
package com.ixdevan.module.base.upgrade.hotfix;

import android.content.Context;

import com.ixdevan.module.base.BaseApplication;
import com.ixdevan.module.base.upgrade.hotfix.bugly.BuglyHotfix;
import com.ixdevan.util.AndroidUtils;

public class HotfixManager {


    /**
     * Written by the Bugly patch listener and read on each foreground transition.
     */
    static boolean patchReady = false;

    static boolean forceRestart;

    private static UpgradeConfig config;

    public static void checkForPatchUpdate() {
        // Does nothing when hotfix is disabled, even if autoCheckUpgrade or the polling service
        // asks.
        if (config.hotfixEnabled) {
            BuglyHotfix.getInstance().checkForPatch();
        }
    }

    public static void init(Context context, final UpgradeConfig upgradeConfig) {
        config = upgradeConfig;
        forceRestart = upgradeConfig.forceRestart;
        if (upgradeConfig.hotfixEnabled) {
            BuglyHotfix.getInstance().initHotfix();
            BuglyHotfix.getInstance().setDevelopmentMode(context, upgradeConfig.developmentDevice);
        }
        if (upgradeConfig.autoCheckUpgrade) {
            checkForPatchUpdate();
        }
        // Without an application, no foreground/background listener is registered, so a ready
        // patch never triggers a process kill here.
        if (upgradeConfig.application != null) {
            upgradeConfig.application.registerFrontBackListener(new BaseApplication.FrontBackListener() {
                @Override
                public void onFrontBackChanged(boolean front, long duration, long backgroundDuration) {
                    if (front) {
                        if (isPatchReady()) {
                            AndroidUtils.killCurrentProcess();
                        }
                    } else {
                        if (upgradeConfig.restartOnBackground) {
                            restartAfterBackground(backgroundDuration);
                        }
                    }
                }
            });
        }
    }


    private static void restartAfterBackground(long duration) {
        // The threshold is strict: 45000 triggers a check, 30000 does not.
        if (duration > 30 * 1000) {
            checkForPatchUpdate();
        }
    }


    public static boolean isPatchReady() {
        return patchReady;
    }

    public static boolean isForceRestart() {
        return forceRestart;
    }

    public static void setIsForceRestart(boolean forceRestart) {
        HotfixManager.forceRestart = forceRestart;
    }

    public static void setIsPatchReady(boolean patchReady) {
        HotfixManager.patchReady = patchReady;
    }
}
