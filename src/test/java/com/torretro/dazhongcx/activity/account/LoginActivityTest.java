package com.torretro.dazhongcx.activity.account;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.register.RegisterStepActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3: phone + password on the sign-in screen → Home with this driver's data; the checks before and after the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Types phone and password, taps login, and returns the screen that opened (null if none within the wait). */
    static Intent login(LoginActivity screen, String phone, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        ShadowToast.reset();
        screen.findViewById(R.id.tv_login).performClick();
        final Intent[] next = new Intent[1];
        AppEnv.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null, 15000);
        return next[0];
    }

    @Test
    public void loginOpensHomeWithDriverData() throws Exception {
        StubServer server = AppEnv.start();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = login(screen, "13800000001", "123456");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.getState().driver("13800000001").getString("token"), UserSession.getInstance().getToken());
        assertEquals(server.getState().driver("13800000001").getString("idNumber"),
                DriverDataManager.getInstance().getDriverInfoEntity().getIdNumber());
    }

    @Test
    public void unfinishedRegistrationResumesAndExpiredTokenBringsLoginBack() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900000003", "123456", true);
        server.getState().driver("13900000003").put("registerStep", 3);
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(RegisterStepActivity.class.getName(), login(screen, "13900000003", "123456").getComponent().getClassName());

        server.getState().driver("13900000003").put("registerStep", 0);
        AppEnv.login("13900000003", "123456");
        String dropped = UserSession.getInstance().getToken();
        AppEnv.login("13900000003", "123456");
        UserSession.getInstance().setToken(dropped);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        AppEnv.waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null, 10000);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("身份认证信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsPromptAndWrongPasswordShowsServerMessage() throws Exception {
        AppEnv.start();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(login(screen, "", "123456"));
        assertEquals(screen.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        assertNull(login(screen, "1380000", "123456"));
        assertEquals(screen.getString(R.string.please_input_correct_number), ShadowToast.getTextOfLatestToast());
        assertNull(login(screen, "13800000001", ""));
        assertEquals(screen.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertNull(login(screen, "13800000001", "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // offline: the failed login closes "正在登录"
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(login(screen, "13800000001", "123456"));
        assertTrue(AppEnv.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
    }
}
