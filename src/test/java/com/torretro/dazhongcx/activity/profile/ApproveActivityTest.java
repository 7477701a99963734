package com.torretro.dazhongcx.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P3: certification documents: a refused driver re-uploads the driving licence photo and submits for review. */
@RunWith(RobolectricTestRunner.class)
public class ApproveActivityTest {

    @Test
    public void documentReuploadedAndSubmitted() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000173", "123456", true);
        server.getState().driver("13900000173").put("authStatus", 0);
        AppEnv.login("13900000173", "123456");
        ApproveActivity screen = Robolectric.buildActivity(ApproveActivity.class).setup().get();
        Button submit = screen.findViewById(R.id.bt_shenh);
        assertTrue(AppEnv.waitFor(() -> screen.getString(R.string.auth_fail_submit_again).equals(submit.getText().toString()), 10000));

        screen.findViewById(R.id.rl_jiazhao).performClick();
        shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(AppEnv.waitFor(() -> screen.getString(R.string.upload_picture_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(server.getState().driver("13900000173").getString("drivingPath").contains("/files/drivingauth"));

        submit.performClick();
        assertTrue(AppEnv.waitFor(() -> screen.getString(R.string.authing).equals(submit.getText().toString()), 10000));
        assertEquals(2, server.getState().driver("13900000173").getIntValue("authStatus"));
    }
}
