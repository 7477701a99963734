package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.widget.EditText;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** S6: logging in with a not-yet-activated account opens the activation screen; once activated, login opens Home. */
@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {

    @Test
    public void notActivatedLoginOpensActivationThenHome() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000006", "888888", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = LoginActivityTest.login(login, "13900000006", "888888");
        assertEquals(ActiveActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<ActiveActivity> controller = Robolectric.buildActivity(ActiveActivity.class, next).setup();
        ActiveActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_jphone)).setText("13900000006");
        screen.findViewById(R.id.tv_jcode).performClick();
        AppEnv.waitFor(() -> server.lastSmsCode("13900000006") != null, 10000);
        ((EditText) screen.findViewById(R.id.et_jcode)).setText(server.lastSmsCode("13900000006"));
        ((EditText) screen.findViewById(R.id.et_jpassword)).setText("666666");
        ((EditText) screen.findViewById(R.id.et_rpassword)).setText("666666");
        screen.findViewById(R.id.bt_active).performClick();
        AppEnv.waitFor(screen::isFinishing, 10000);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.active_success), ShadowToast.getTextOfLatestToast());
        assertTrue(server.getState().driver("13900000006").getBooleanValue("active"));
        controller.destroy(); // stops the SMS-code countdown thread

        next = LoginActivityTest.login(login, "13900000006", "666666");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
