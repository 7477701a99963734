/*
 * Passes fixed values to the BaseBusinessAppProxy constructor: 7, the BaseApp class name, the
 * Tinker loader class name and false.
 */
package com.torretro.dazhongcx.app;

import com.ixdevan.module.business.BaseBusinessAppProxy;

public class BaseAppProxy extends BaseBusinessAppProxy {
    public BaseAppProxy() {
        super(7, "com.torretro.dazhongcx.app.BaseApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    /**
     * Lets subclasses pass their own values to the same base constructor.
     */
    protected BaseAppProxy(int i, String s, String s1, boolean b) {
        super(i, s, s1, b);
    }
}
