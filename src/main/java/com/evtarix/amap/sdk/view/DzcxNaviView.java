package com.evtarix.amap.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evtarix.amap.sdk.api.NaviListener;
import com.evtarix.amap.sdk.controller.NaviController2;

/**
 * 导航控件：内部持有NaviController2并显示其导航View
 */
public class DzcxNaviView extends FrameLayout {

    private NaviController2 naviController;

    public DzcxNaviView(Context context) {
        this(context, null);
    }

    public DzcxNaviView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzcxNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        naviController = new NaviController2(context);
        addView(naviController.getNaviView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NaviController2 getDzcxNaviSdk() {
        return naviController;
    }

    public void setNaviListener(NaviListener listener) {
        naviController.setNaviListener(listener);
    }

    public void destroy() {
        naviController.onDestroy();
    }
}
