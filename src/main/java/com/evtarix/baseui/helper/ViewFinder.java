/*
 * Finds views by id under a parent view or an activity and throws `NullPointerException` for a
 * null container. A missing id returns null. A wrong target type fails as `ClassCastException`
 * where the caller assigns the result.
 */
package com.evtarix.baseui.helper;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parentView, int id) {
        if (parentView == null)
            throw new NullPointerException("parent view can not be null");
        return parentView.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Activity activity, int id) {
        if (activity == null)
            throw new NullPointerException("activity  can not be null");
        return activity.findViewById(id);
    }
}
