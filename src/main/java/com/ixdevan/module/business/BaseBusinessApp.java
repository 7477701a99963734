/*
 * Application base for the business module that forwards all constructor arguments to
 * BaseApplication. After the base extra-create step, it starts BusinessLogManager only in the
 * process whose name is the main process name plus ":remote". For example, main "com.app" matches
 * "com.app:remote" but not "com.app" or "com.app:push".
 */
package com.ixdevan.module.business;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevan.module.base.BaseApplication;
import com.ixdevan.module.business.log.BusinessLogManager;

public abstract class BaseBusinessApp extends BaseApplication {


    public BaseBusinessApp(Application application,
                           int hotfixVersion,
                           boolean debug,
                           long buildTimestamp,
                           long buildConfigTimestamp,
                           Intent tinkerResultIntent) {
        super(application, hotfixVersion, debug, buildTimestamp, buildConfigTimestamp,
                tinkerResultIntent);
    }


    @Override
    protected void _onCreateMore() {
        // Base initialisation runs first, so the log manager starts after the shared setup.
        super._onCreateMore();
        final String processName = getProcessName(getApplication());
        // A null or empty process name skips initialisation instead of failing.
        if (!TextUtils.isEmpty(processName) && processName.equals(getMainProcessName() + ":remote")) {
            // only in the ":remote" process
            BusinessLogManager.getInstance().init();
        }
    }
}
