/*
 * Callbacks the face-capture screen implements to show a captured photo, accept a registered
 * face's URL and token, or show a rejected photo.
 */
package com.torretro.dazhongcx.activity.facecollection;

import android.graphics.Bitmap;

import com.torretro.dazhongcx.module.base.view.BaseView;

public interface FaceCollectionContract{

    interface View2 extends BaseView {

        void showFacePhoto(Bitmap bitmap);

        void onFaceRegistered(String url, String faceToken);

        void onFaceRejected(Bitmap bitmap);
    }
}
