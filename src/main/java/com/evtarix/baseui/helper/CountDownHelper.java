/*
 * Disables a `TextView` and counts down 60 seconds in one-second ticks, showing the seconds left,
 * then re-enables the view with the "get again" text. The view is held weakly, and every update
 * skips a view that is gone. `start` cancels any running timer first, so calling it again restarts
 * the countdown. `cancel` stops the timer without re-enabling the view.
 */
package com.evtarix.baseui.helper;

import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtarix.basebusiness.BaseBusinessResources;

import java.lang.ref.WeakReference;

public class CountDownHelper {
    final private long tickInterval = 1000;
    final private long totalMillis = 60000;
    private WeakReference<TextView> viewRef;
    private boolean sizeFixed = false;
    private CountDownTimer timer;

    public CountDownHelper(TextView view) {
        viewRef = new WeakReference<>(view);
    }

    public void start() {
        cancel();
        setViewEnable(false);

        // If the view has already been collected, no timer is started.
        if (viewRef.get() != null) {
            // The current width and height are written into the layout params once, so changing
            // the text does not resize the view.
            if (!sizeFixed) {
                TextView view = viewRef.get();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = view.getWidth();
                params.height = view.getHeight();
                sizeFixed = true;
            }

            timer = new CountDownTimer(totalMillis, tickInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates: 59500 ms shows "59 S".
                    setViewText(millisUntilFinished / 1000 + " S");
                }

                @Override
                public void onFinish() {
                    setViewEnable(true);
                    setViewText(BaseBusinessResources.StringRes.new_code_get_again);
                }
            };
            timer.start();
        }
    }

    private void setViewText(String text) {
        TextView view = viewRef.get();
        if (view != null) view.setText(text);
    }

    private void setViewText(int strRes) {
        TextView view = viewRef.get();
        if (view != null) view.setText(strRes);
    }

    private void setViewEnable(boolean enable) {
        TextView view = viewRef.get();
        if (view != null) view.setEnabled(enable);
    }


    public void cancel() {
        if (timer != null) {
            // Clearing the field makes repeated `cancel` calls harmless.
            timer.cancel();
            timer = null;
        }
    }
}
