package com.torretro.dazhongcx.activity.account;

import android.content.Intent;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.splash.SplashActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** S8: log out on the settings screen → session cleared here and on the server, splash shown. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutClearsSessionAndShowsSplash() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000008", "123456", true);
        AppEnv.login("13900000008", "123456");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_logout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", UserSession.getInstance().getPhone());
        assertEquals("", UserSession.getInstance().getToken());
        AppEnv.waitFor(() -> server.getState().driver("13900000008").getString("token") == null, 10000);
        assertNull(server.getState().driver("13900000008").getString("token"));
    }
}
