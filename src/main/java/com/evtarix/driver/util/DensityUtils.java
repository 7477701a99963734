package com.evtarix.driver.util;

import android.content.Context;

import com.ixdevan.module.base.app.AppContextHolder;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(float dp) {
        return dp2px(AppContextHolder.getAppContext(), dp);
    }
}
