package com.torretro.dazhongcx.activity.account.register;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.RegisterAgreementActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R1: the driver agreement, then phone, SMS code, password → account created on the server, the first registration step opens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerOpensFirstStep() throws Exception {
        StubServer server = AppEnv.start();
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity screen = controller.get();
        screen.findViewById(R.id.tv_proto).performClick();
        RegisterAgreementActivity agreement = Robolectric.buildActivity(RegisterAgreementActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = agreement.findViewById(R.id.wb);
        assertTrue(AppEnv.waitFor(() -> (server.getBaseUrl() + "web/driver-notice.html").equals(shadowOf(page).getLastLoadedUrl()), 10000));
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("13700000011");
        screen.findViewById(R.id.tv_code).performClick();
        AppEnv.waitFor(() -> server.lastSmsCode("13700000011") != null, 10000);
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.lastSmsCode("13700000011"));
        ((EditText) screen.findViewById(R.id.et_pwd)).setText("123456");
        screen.findViewById(R.id.tv_next).performClick();
        AppEnv.waitFor(screen::isFinishing, 10000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RegisterStepActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("param_step", -1));
        JSONObject driver = server.getState().driver("13700000011");
        assertNotNull(driver);
        assertEquals(String.valueOf(driver.getIntValue("cid")), next.getStringExtra("param_cid"));
        controller.destroy();
    }

    /** The app's own checks: an empty phone and a malformed one are refused before any request. */
    @Test
    public void phoneChecked() throws Exception {
        AppEnv.start();
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals(screen.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_mobile)).setText("1370000");
        screen.findViewById(R.id.tv_code).performClick();
        assertEquals(screen.getString(R.string.please_input_correct_number), ShadowToast.getTextOfLatestToast());
    }
}
