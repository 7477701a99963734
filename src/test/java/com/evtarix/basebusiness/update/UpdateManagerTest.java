package com.evtarix.basebusiness.update;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.DownloadVersionActivity;
import com.torretro.dazhongcx.activity.profile.IntegralMallActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P10: app update: a reply carrying a newer version opens the update dialog; the download writes the file the server serves. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void newerVersionOfferedAndDownloaded() throws Exception {
        StubServer server = AppEnv.start();
        byte[] apk = "PK-new-apk-9.9.9".getBytes("UTF-8");
        AppEnv.login("13800000001", "123456");
        server.setLatestVersion("9.9.9", 2, "发现新版本 9.9.9", apk);
        try {
            IntegralMallActivity screen = Robolectric.buildActivity(IntegralMallActivity.class).setup().get();
            assertTrue(AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 9.9.9", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            File update = new File(screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
            assertTrue(AppEnv.waitFor(() -> update.exists() && Arrays.equals(apk, Files.readAllBytes(update.toPath())), 10000));

            // 下载页: 以它读取的 json 打开
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            JSONObject info = new JSONObject();
            info.put("dec", "发现新版本 9.9.9");
            info.put("st", 2);
            info.put("ul", server.getBaseUrl() + "files/app-9.9.9.apk");
            DownloadVersionActivity page = Robolectric.buildActivity(DownloadVersionActivity.class,
                    new Intent().putExtra("json", info.toJSONString())).setup().get();
            page.findViewById(R.id.bt_nowDownLoad).performClick();
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            assertTrue(AppEnv.waitFor(() -> file.exists() && Arrays.equals(apk, Files.readAllBytes(file.toPath())), 10000));
        } finally {
            server.setLatestVersion("0", 2, "", new byte[0]); // 之后的测试不再收到新版本
        }
    }
}
