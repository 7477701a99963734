/*
 * Proxy that fixes the BaseApplicationProxy arguments for the business app: appVersion 7,
 * BaseBusinessApp as the application class, TinkerLoader as the loader class, and safe mode off.
 */
package com.ixdevan.module.business;

import com.ixdevan.module.base.BaseApplicationProxy;

public class BaseBusinessAppProxy extends BaseApplicationProxy {
    public BaseBusinessAppProxy() {
        super(7, "com.ixdevan.module.business.BaseBusinessApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * Lets subclasses supply their own version, class names and safe-mode choice.
     */
    protected BaseBusinessAppProxy(int appVersion, String baseApplicationName, String tinkerLoaderClassName, boolean useSafeMode) {
        super(appVersion, baseApplicationName, tinkerLoaderClassName, useSafeMode);
    }
}
