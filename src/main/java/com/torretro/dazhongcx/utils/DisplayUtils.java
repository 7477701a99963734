/*
 * Returns the pixel width of the default display as reported by the window manager.
 * Display.getDefaultDisplay is deprecated on newer API levels, which is why the warning is
 * suppressed.
 */
package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Context context) {
        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics disp = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(disp);
        int width = disp.widthPixels;
        return width;
    }

}
