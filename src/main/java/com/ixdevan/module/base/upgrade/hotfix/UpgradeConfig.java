/*
 * Immutable-by-convention settings bag for UpgradeManager and HotfixManager, filled from
 * UpgradeConfigBuilder. The builder's constructor takes the application and restartOnBackground.
 * Fluent setters cover appId, channel, version, debugMode and developmentDevice, and the three int
 * resource fields are public on the builder. Defaults are hotfixEnabled true, autoCheckUpgrade
 * true and forceRestart false. The constructor copies references as-is, so the activity list is
 * shared with the builder, not duplicated.
 */
package com.ixdevan.module.base.upgrade.hotfix;

import android.app.Activity;

import com.ixdevan.module.base.BaseApplication;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.util.List;

public class UpgradeConfig {

    /**
     * Passed to Bugly.init as the app identifier.
     */
    public String appId;

    /**
     * Set on the BuglyStrategy as the app channel.
     */
    public String channel;

    public String version;

    /**
     * Passed straight to Bugly.init.
     */
    public boolean debugMode;

    /**
     * Forwarded to BuglyHotfix.setDevelopmentMode, but only when hotfixEnabled is true.
     */
    public boolean developmentDevice;

    /**
     * 是否启用热修复补丁
     */
    public boolean hotfixEnabled;

    /**
     * Copied into HotfixManager.forceRestart at init.
     */
    public boolean forceRestart;
    /**
     * When true, each background transition lasting over 30 seconds triggers a patch check.
     */
    public boolean restartOnBackground;
    /**
     * When true, HotfixManager runs one patch check during init.
     */
    public boolean autoCheckUpgrade;
    /**
     * Supplies the Application for Bugly and registers HotfixManager's foreground/background
     * listener.
     */
    public BaseApplication application;

    /**
     * Only values above 0 replace Beta's upgrade dialog layout.
     */
    public int upgradeDialogLayoutId;

    /**
     * Assigned to Beta even when null.
     */
    public UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;


    /**
     * Only values above 0 are applied to Beta; the same holds for smallIconId.
     */
    public int largeIconId;

    public int smallIconId;

    /**
     * 在这些Activity中都不允许弹出版本升级界面
     */
    public List<Class<? extends Activity>> canNotShowUpgradeActivities;

    /**
     * Only installed on Beta when non-null.
     */
    public UpgradeListener upgradeListener;

    public UpgradeConfig(UpgradeConfigBuilder builder) {
        this.canNotShowUpgradeActivities = builder.canNotShowUpgradeActivities;
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.version = builder.version;
        this.debugMode = builder.debugMode;
        this.developmentDevice = builder.developmentDevice;
        this.hotfixEnabled = builder.hotfixEnabled;
        this.autoCheckUpgrade = builder.autoCheckUpgrade;
        this.restartOnBackground = builder.restartOnBackground;
        this.forceRestart = builder.forceRestart;
        this.application = builder.application;
        this.upgradeDialogLayoutId = builder.upgradeDialogLayoutId;
        this.upgradeDialogLifecycleListener = builder.lifecycleListener;
        this.largeIconId = builder.largeIconId;
        this.smallIconId = builder.smallIconId;
        this.upgradeListener = builder.upgradeListener;
    }

    public static class UpgradeConfigBuilder {
        public int upgradeDialogLayoutId;

        public int largeIconId;

        public int smallIconId;

        private String appId;

        private String channel;

        private String version;

        private boolean debugMode;

        private boolean developmentDevice;

        /**
         * Hotfix is on unless the caller changes this flag.
         */
        private boolean hotfixEnabled = true;

        private boolean forceRestart = false;
        private boolean autoCheckUpgrade = true;
        private boolean restartOnBackground = true;
        private BaseApplication application;

        private List<Class<? extends Activity>> canNotShowUpgradeActivities;

        private UILifecycleListener<UpgradeInfo> lifecycleListener;

        private UpgradeListener upgradeListener;

        /**
         * restartOnBackground is required here, so it overrides the true default above.
         */
        public UpgradeConfigBuilder(BaseApplication application,
                                    boolean restartOnBackground) {
            this.application = application;
            this.restartOnBackground = restartOnBackground;
        }

        public UpgradeConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public UpgradeConfigBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public UpgradeConfigBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public UpgradeConfigBuilder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public UpgradeConfigBuilder setDevelopmentDevice(boolean developmentDevice) {
            this.developmentDevice = developmentDevice;
            return this;
        }


        public UpgradeConfig build() {
            return new UpgradeConfig(this);
        }
    }
}
