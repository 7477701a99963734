package com.torretro.dazhongcx.module.splash;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.app.BaseAppProxy;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** S1: the launcher opens the splash; with no stored session it shows the Login and Register buttons. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchWithoutSessionShowsLoginAndRegister() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseAppProxy);
        assertNotNull(BaseApp.getApplicationContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_register).getVisibility());
    }
}
