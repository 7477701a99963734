/*
 * Shows short messages through one shared Toast that is reused, so a new message replaces the text
 * on screen instead of queuing another toast. Whichever method creates that Toast first fixes its
 * context and duration; later calls only change its text.
 */
package com.torretro.dazhongcx.utils;

import android.content.Context;
import android.widget.Toast;

import com.torretro.dazhongcx.app.BaseApp;

public class ToastUtils {
    private static Toast toast;

    public static void showToastWithContext(Context context,CharSequence text){
        if (toast == null) {
            toast = Toast.makeText(BaseApp.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToastWithDuration(Context context,CharSequence text,int duration){
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(BaseApp.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

}
