package com.ixdevan.module.base.component;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 下拉刷新、上拉加载控件
 */
public class DZRefreshLayout extends SmartRefreshLayout {

    public DZRefreshLayout(Context context) {
        super(context);
    }

    public DZRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
