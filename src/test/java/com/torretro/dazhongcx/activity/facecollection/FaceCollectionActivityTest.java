package com.torretro.dazhongcx.activity.facecollection;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.register.FaceCollectionTipActivity;
import com.torretro.dazhongcx.activity.account.register.RegisterStepActivityTest;
import com.torretro.dazhongcx.facesdk.FaceCameraHelper;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R6: the face photo from the camera stand-in → uploaded, face registered on the server, registration submitted, Home opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegYuvImage.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FaceCollectionActivityTest {

    @Test
    public void faceRegisteredThenHome() throws Exception {
        StubServer server = RegisterStepActivityTest.account("13700000061", 6);
        JSONObject d = server.getState().driver("13700000061");
        assertEquals(FaceCollectionActivity.class.getName(), RegisterStepActivityTest.loginIntent("13700000061").getComponent().getClassName());
        // what the camera sees: a picture with light and dark parts
        Bitmap face = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 480; y++) for (int x = 0; x < 320; x++) face.setPixel(x, y, Math.abs(x - 160) + Math.abs(y - 240) < 120 ? 0xFFE0B090 : 0xFF202040);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face-in.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FaceCameraHelper.supplyPicture(picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);

        FaceCollectionTipActivity tip = Robolectric.buildActivity(FaceCollectionTipActivity.class).setup().get();
        tip.findViewById(R.id.tv_now).performClick();
        Intent open = shadowOf(tip).getNextStartedActivity();
        FaceCollectionActivity screen = Robolectric.buildActivity(FaceCollectionActivity.class, open).setup().get();
        screen.findViewById(R.id.bt_paizhao).performClick();
        ImageView shot = screen.findViewById(R.id.iv_face_pic);
        android.graphics.drawable.Drawable placeholder = shot.getDrawable();
        // the camera's next preview frame (100 ms on the main looper's clock) is the shot
        assertTrue(AppEnv.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shot.getDrawable() != placeholder;
        }, 10000));
        Thread.sleep(1100); // past the app's fast-click guard
        screen.findViewById(R.id.bt_toexamine).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                && HomeActivity.class.getName().equals(next[0].getComponent().getClassName()), 20000));
        assertEquals(0, d.getIntValue("registerStep"));
        assertEquals(2, d.getIntValue("authStatus"));
        assertNotNull(d.getString("faceToken"));
        assertEquals(0xFF, new java.net.URL(d.getString("facePhoto")).openStream().read());
    }
}
