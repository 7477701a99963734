/*
 * Returns the width of the display in pixels from the context's resources.
 */
package com.evtarix.baseui.helper;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


}
