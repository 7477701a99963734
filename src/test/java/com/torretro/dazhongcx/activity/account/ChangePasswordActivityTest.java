package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.widget.EditText;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.splash.SplashActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** S7: old + new password → changed on the server, back to the sign-in (splash) screen; the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void changePasswordReturnsToSignIn() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000007", "123456", true);
        AppEnv.login("13900000007", "123456");
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_password)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("777777");
        ((EditText) screen.findViewById(R.id.et_confirm_new_password)).setText("777777");
        screen.findViewById(R.id.btn_submit).performClick();
        final Intent[] next = new Intent[1];
        AppEnv.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10000);
        assertEquals(SplashActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppEnv.login("13900000007", "123456").getSuccess());
        assertEquals(0, AppEnv.login("13900000007", "777777").getSuccess());
    }
}
