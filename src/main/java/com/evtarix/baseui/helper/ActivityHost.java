/*
 * Supplies an `Activity` and starts activities for a result on behalf of helpers.
 */
package com.evtarix.baseui.helper;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
    Activity getActivity();
    void startActivityForResult(Intent intent, int requestCode);
}
