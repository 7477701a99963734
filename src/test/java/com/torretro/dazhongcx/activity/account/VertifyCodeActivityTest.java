package com.torretro.dazhongcx.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.profile.DriverInfoActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P2: profile → SMS code and password → edit the plate → plate photo uploaded → change saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class VertifyCodeActivityTest {

    @Test
    public void plateChangedWithNewPhoto() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000171", "123456", true);
        server.getState().driver("13900000171").put("runLicense", "210200123456");
        AppEnv.login("13900000171", "123456");
        DriverInfoActivity profile = Robolectric.buildActivity(DriverInfoActivity.class).setup().get();
        profile.findViewById(R.id.tv_update).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        VertifyCodeActivity verify = Robolectric.buildActivity(VertifyCodeActivity.class, next).setup().get();
        verify.findViewById(R.id.tv_sms_code).performClick();
        TextView smsButton = verify.findViewById(R.id.tv_sms_code);
        assertTrue(AppEnv.waitFor(() -> smsButton.getText().toString().matches("\\d+"), 5000)); // 倒计时
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode("13900000171"));
        ((EditText) verify.findViewById(R.id.et_password)).setText("123456");
        verify.findViewById(R.id.tv_vertify).performClick();
        assertTrue(AppEnv.waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null, 10000));
        UpdateDriverInfoActivity edit = Robolectric.buildActivity(UpdateDriverInfoActivity.class,
                shadowOf(verify).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_car_number)).setText("辽B54321");
        edit.findViewById(R.id.tv_submit).performClick();
        Intent photos = shadowOf(edit).getNextStartedActivity();
        UploadPhotoActivity upload = Robolectric.buildActivity(UploadPhotoActivity.class, photos).setup().get();
        upload.findViewById(R.id.iv_car_number).performClick();
        shadowOf(upload.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_xiangce).performClick();
        ShadowActivity.IntentForResult album = shadowOf(upload).getNextStartedActivityForResult();
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(upload.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(upload).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(AppEnv.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())
                || upload.getString(R.string.upload_picture_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        upload.findViewById(R.id.tv_confirm).performClick();
        AppEnv.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("辽B54321", server.getState().driver("13900000171").getString("carNumber"));
        assertTrue(server.getState().driver("13900000171").getString("carHeadPhotoUrl").contains("newcarheadpic"));
    }
}
