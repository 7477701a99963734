package com.torretro.dazhongcx.module.splash;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.SplashActivity1;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** S2: with a stored session the splash runs the login chain and opens Home (or the ad splash); a refused session shows the buttons. */
@RunWith(RobolectricTestRunner.class)
public class SplashAutoLoginTest {

    private static SplashActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Intent next(SplashActivity splash) throws Exception {
        final Intent[] next = new Intent[1];
        // the splash waits out its 3 s countdown on the main looper's clock
        AppEnv.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        }, 15000);
        return next[0];
    }

    @Test
    public void storedSessionOpensHomeOrAdSplash() throws Exception {
        AppEnv.login("13800000001", "123456");
        SplashActivity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.btn_login).getVisibility());
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());

        BaseApp.getBaseApplication().setAdvertisement(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        splash = launch();
        Intent ad = next(splash);
        assertEquals(SplashActivity1.class.getName(), ad.getComponent().getClassName());
        SplashActivity1 adSplash = Robolectric.buildActivity(SplashActivity1.class, ad).setup().get();
        adSplash.findViewById(R.id.btn_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(adSplash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedSessionShowsButtons() throws Exception {
        AppEnv.login("13800000001", "123456");
        UserSession.getInstance().setToken("expired");
        SplashActivity splash = launch();
        AppEnv.waitFor(() -> splash.findViewById(R.id.btn_login).getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_register).getVisibility());
        assertEquals("登录信息已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
