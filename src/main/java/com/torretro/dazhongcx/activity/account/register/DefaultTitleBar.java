/*
 * Points BaseTitleBar at the default layout's back and title views by returning their ids from its
 * two hooks.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.view.View;

import com.torretro.dazhongcx.yuez.R;

public class DefaultTitleBar extends BaseTitleBar {
    public DefaultTitleBar(View host) {
        super(host);
    }

    @Override
    protected int getBackViewId() {
        return R.id.default_tv_back;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.default_tv_title;
    }
}
