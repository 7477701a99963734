package com.ixdevan;

import com.ixdevan.module.base.upgrade.UpgradeManager;
import com.ixdevan.module.base.upgrade.hotfix.UpgradeConfig;
import com.torrofen.push.PushManager;

/**
 * SDK配置：build时按配置初始化版本升级和热修复
 */
public class SdkConfig {

    private static UpgradeConfig hotfixInfo;

    /**
     * 网络请求加载框布局，0表示不显示
     */
    private static int httpLoadingViewLayoutId;

    private SdkConfig(Builder builder) {
        hotfixInfo = builder.hotfixInfo;
        if (hotfixInfo != null) {
            UpgradeManager.init(hotfixInfo);
        }
    }

    public static String getAliPushDeviceId() {
        return PushManager.getAliPushDeviceId();
    }

    public static int getHttpLoadingViewLayoutId() {
        return httpLoadingViewLayoutId;
    }

    public static class Builder {

        private UpgradeConfig hotfixInfo;

        public Builder setHotfixInfo(UpgradeConfig hotfixInfo) {
            this.hotfixInfo = hotfixInfo;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
