package com.torretro.dazhongcx.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1: the side menu's profile entry shows the driver's data from the server; a new head photo from the album or the camera is cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class DriverInfoActivityTest {

    @Test
    public void profileShownAndHeadPhotoUploaded() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        DriverInfoActivity screen = Robolectric.buildActivity(DriverInfoActivity.class).setup().get();
        assertEquals(server.getState().driver("13800000001").getString("name"),
                ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.tv_phone)).getText().toString());

        screen.findViewById(R.id.riv_headpic).performClick();
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, album.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(screen).getNextStartedActivityForResult().intent.getData());

        // the camera gets a content:// output (a file:// one is refused from Android 7) and writes its picture there
        screen.findViewById(R.id.riv_headpic).performClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        try (OutputStream photo = screen.getContentResolver().openOutputStream(out)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(out, crop.intent.getData());
        assertNotNull(BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(out)));
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        assertTrue(AppEnv.waitFor(() -> server.getState().driver("13800000001").getString("headPic") != null
                && ShadowToast.getTextOfLatestToast() != null, 15000));
        assertEquals(screen.getString(R.string.upload_headpic_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getState().driver("13800000001").getString("headPic").contains("/files/czheadpic"));
    }
}
