/*
 * Binds a title bar's back and title text views inside a given parent and turns back taps into the
 * hosting Activity's onBackPressed. The constructor looks up both views through ids supplied by
 * the subclass, then registers itself as the back view's click listener until setBackClickListener
 * replaces it. The title setters and the listener setter do nothing when their view was not found.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtarix.baseui.helper.ViewFinder;
import com.evtarix.baseui.manager.TitleBar;
import com.torretro.dazhongcx.yuez.R;

/**
 * 注册界面头部titlebar
 */
public abstract class BaseTitleBar implements TitleBar {
    private TextView backView;
    private TextView titleView;

    public BaseTitleBar(View parent) {
        if (parent == null) {
            throw new NullPointerException("parent find view can not be null");
        }

        // getBackViewId and getTitleViewId run here, inside the superclass constructor, so a
        // subclass must return constants and not values from its own fields, which are not yet
        // initialized at this point.
        backView = (TextView) ViewFinder.findView(parent, getBackViewId());
        titleView = (TextView) ViewFinder.findView(parent, getTitleViewId());

        // 找到返回键就默认注册了监听器
        // 可以通过 setBackClickListener() 重新设置监听器
        if (backView != null) {
            backView.setOnClickListener(this);
        }
    }

    @Override
    public TextView getBackView() {
        return backView;
    }

    /**
     * 子类提供返回键ID
     *
     * @return id
     */
    protected abstract int getBackViewId();

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 子类提供标题布局Id
     *
     * @return id
     */
    protected abstract int getTitleViewId();

    @Override
    public void onClick(View v) {
        // 如果是后退键, 就交给Activity处理返回
        int i = v.getId();
        // Only a view whose id is R.id.default_tv_back triggers the back action, and a Context
        // that is not an Activity is ignored.
        if (i == R.id.default_tv_back) {
            Context context = v.getContext();
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }

    @Override
    public void setBackClickListener(View.OnClickListener backClickListener) {
        if (backView != null) {
            backView.setOnClickListener(backClickListener);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
