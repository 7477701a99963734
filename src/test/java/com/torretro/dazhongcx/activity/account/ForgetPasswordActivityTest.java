package com.torretro.dazhongcx.activity.account;

import android.widget.EditText;

import com.torretro.dazhongcx.AppEnv;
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

/** S5: phone, SMS code and a new password → password changed on the server; logging in with it works. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void resetPasswordThenLoginWithIt() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000005", "123456", true);
        ActivityController<ForgetPasswordActivity> controller = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_fphone)).setText("13900000005");
        screen.findViewById(R.id.tv_fcode).performClick();
        AppEnv.waitFor(() -> server.lastSmsCode("13900000005") != null, 10000);
        ((EditText) screen.findViewById(R.id.et_fcode)).setText(server.lastSmsCode("13900000005"));
        ((EditText) screen.findViewById(R.id.et_fpassword)).setText("654321");
        ((EditText) screen.findViewById(R.id.et_rpassword)).setText("654321");
        screen.findViewById(R.id.bt_submit).performClick();
        AppEnv.waitFor(screen::isFinishing, 10000);
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppEnv.login("13900000005", "654321").getSuccess());
        controller.destroy(); // stops the SMS-code countdown thread
    }
}
