package com.torretro.dazhongcx.push;

import android.app.Dialog;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S4: the notices the server holds for the driver show on Home after login and are confirmed one by one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogManagerTest {

    private static String shownTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void noticesShownAfterLoginAndConfirmedOneByOne() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000004", "123456", true);
        AppEnv.login("13900000004", "123456");
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppEnv.waitFor(() -> "安全提示".equals(shownTitle()), 5000);
        assertEquals("安全提示", shownTitle());

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppEnv.waitFor(() -> "服务规范".equals(shownTitle()), 10000);
        assertEquals("服务规范", shownTitle());
        assertTrue(server.getState().driver("13900000004").getJSONArray("confirmedNotices").contains("N1"));

        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppEnv.waitFor(() -> shownTitle() == null, 10000);
        assertTrue(server.getState().driver("13900000004").getJSONArray("confirmedNotices").contains("N2"));
    }
}
