/*
 * Keeps one static PopupWindow with the countdown layout and shows it centred over a parent view,
 * with continue-wait and receive-passenger buttons. The window is rebuilt whenever needsNewWindow
 * finds it missing, without a content view, or made from another context. showCountdownPopupWindow
 * only creates a bare window when none exists. Such a window has no content view, so the next
 * showDefaultCountdownPopupWindow call replaces it.
 */
package com.torretro.dazhongcx.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torretro.dazhongcx.yuez.R;

public class PopupWindowUtils {

    private static PopupWindow mPopupWindow;

    public static void showDefaultCountdownPopupWindow(Context context, View parent, View.OnClickListener continueWaitOnClickListener,
                                                       View.OnClickListener receivePassengerOnClickListener) {
        // Built from the calling context, which must be an Activity because of the casts below.
        // Later calls from the same context reuse the window and only replace the button listeners.
        if (needsNewWindow(context)) {
            synchronized (PopupWindowUtils.class) {
                if (needsNewWindow(context)) {
                    mPopupWindow = new PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_countdown,
                            null, true), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    mPopupWindow.setOutsideTouchable(false);
                    // 0x00ffffff has a zero alpha byte, so the background is fully transparent.
                    ColorDrawable colorDrawable = new ColorDrawable(0x00ffffff);
                    mPopupWindow.setBackgroundDrawable(colorDrawable);
                    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                    lp.alpha = 0.6f;
                    ((Activity) context).getWindow().setAttributes(lp);
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // Alpha goes to 0.6 and then back to 1 before the last setAttributes, so the
                    // activity window ends fully opaque with FLAG_DIM_BEHIND added.
                    lp.alpha = 1;
                    ((Activity) context).getWindow().setAttributes(lp);
                    ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    mPopupWindow.update();
                }
            }
        }
        TextView view = (TextView) mPopupWindow.getContentView().findViewById(R.id.tv_countdown);
        Button continueWaitBtn = (Button) mPopupWindow.getContentView().findViewById(R.id.btn_continue_wait);
        Button receivePassengerBtn = (Button) mPopupWindow.getContentView().findViewById(R.id.btn_receive_passenger);
        // A null listener leaves the button's current listener in place, which on a reused window
        // is the one set by an earlier call.
        if(continueWaitOnClickListener != null) {
            continueWaitBtn.setOnClickListener(continueWaitOnClickListener);
        }
        if(receivePassengerOnClickListener != null) {
            receivePassengerBtn.setOnClickListener(receivePassengerOnClickListener);
        }
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Contexts are compared by reference, so a recreated Activity is a different object and gets a
     * new window.
     */
    private static boolean needsNewWindow(Context context) {
        return mPopupWindow == null || mPopupWindow.getContentView() == null
                || mPopupWindow.getContentView().getContext() != context;
    }

    /**
     * Only creates an empty PopupWindow when none exists and never shows it; an existing window is
     * left unchanged.
     */
    public static void showCountdownPopupWindow(Context context) {
        if (mPopupWindow == null) {
            synchronized (PopupWindowUtils.class) {
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindow(context);
                }
            }
        }
    }

}
