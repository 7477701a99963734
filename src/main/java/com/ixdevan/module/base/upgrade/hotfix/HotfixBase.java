/*
 * Base for hotfix backends; the default development-mode hook does nothing.
 */
package com.ixdevan.module.base.upgrade.hotfix;

import android.content.Context;

public abstract class HotfixBase {

    public void setDevelopmentMode(Context context, boolean isDevelop){

    }
}
