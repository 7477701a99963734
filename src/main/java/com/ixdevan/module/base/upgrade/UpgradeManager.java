/*
 * Copies an UpgradeConfig into Bugly's static Beta upgrade settings, initialises Bugly, and then
 * hands the same config to HotfixManager. Beta fields are assigned before Bugly.init so they are
 * already in place when Bugly starts. config.application must be non-null, because its Application
 * is passed to both Bugly and HotfixManager.
 */
package com.ixdevan.module.base.upgrade;

import android.os.Environment;

import com.ixdevan.module.base.upgrade.hotfix.HotfixManager;
import com.ixdevan.module.base.upgrade.hotfix.UpgradeConfig;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

/**
 * 包括版本升级和补丁修复
 */
public class UpgradeManager {


    public static void init(UpgradeConfig config) {
        // A null or empty list leaves Beta's blocked-activity list unchanged; entries are
        // appended, not replaced.
        if (config.canNotShowUpgradeActivities != null && config.canNotShowUpgradeActivities.size() > 0) {
            Beta.canNotShowUpgradeActs.addAll(config.canNotShowUpgradeActivities);
        }
        Beta.initDelay = 1 * 1000;
        // Resource ids of 0 or below keep Beta's defaults; the same rule applies to the small icon
        // and the dialog layout.
        if (config.largeIconId > 0) {
            Beta.largeIconId = config.largeIconId;
        }
        if (config.smallIconId > 0) {
            Beta.smallIconId = config.smallIconId;
        }
        // Downloaded upgrade packages are stored in the shared public Downloads directory.
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Beta.showInterruptedStrategy = true;

        if (config.upgradeDialogLayoutId > 0) {
            Beta.upgradeDialogLayoutId = config.upgradeDialogLayoutId;
        }
        Beta.enableNotification = false;
        Beta.autoDownloadOnWifi = false;
        Beta.canShowApkInfo = false;

        // Assigned even when null, unlike upgradeListener below, which is only set when one was
        // supplied.
        Beta.upgradeDialogLifecycleListener = config.upgradeDialogLifecycleListener;
        if (config.upgradeListener != null) {
            Beta.upgradeListener = config.upgradeListener;
        }
        BuglyStrategy strategy = new BuglyStrategy();
        strategy.setAppChannel(config.channel);
        Bugly.init(config.application.getApplication(), config.appId, config.debugMode, strategy);

        HotfixManager.init(config.application.getApplication(), config);
    }

    public static UpgradeInfo getUpgradeInfo(){
        return Beta.getUpgradeInfo();
    }
}
