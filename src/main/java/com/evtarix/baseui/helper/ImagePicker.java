/*
 * Opens the image gallery through an `ActivityHost`, but only after checking that some activity
 * can handle the pick intent.
 */
package com.evtarix.baseui.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import java.util.List;

public class ImagePicker {

    /**
     * 打开图库选择照片
     * @param host ActivityHost
     * @return true：成功，false：失败
     */
    public static boolean pickImage(ActivityHost host) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (canHandleIntent(host.getActivity(), pickPhotoIntent)) {

            // The result comes back to the host with request code 200, which callers match
            // against.
            host.startActivityForResult(pickPhotoIntent, 200);
            return true;
        }
        return false;
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        // A null or empty list gives false, so `pickImage` never starts an intent that nothing
        // resolves.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        return activities != null && activities.size() > 0;
    }
}
