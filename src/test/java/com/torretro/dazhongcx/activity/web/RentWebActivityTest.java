package com.torretro.dazhongcx.activity.web;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.webkit.WebView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P9: the side menu's rental entry loads the rental page from the configured host, which serves it. */
@RunWith(RobolectricTestRunner.class)
public class RentWebActivityTest {

    @Test
    public void rentalPageFromConfiguredHost() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.ll_change_type).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        RentWebActivity page = Robolectric.buildActivity(RentWebActivity.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "rental/", url);
        try (Scanner served = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(served.useDelimiter("\\A").next().contains("汽车租赁"));
        }
    }
}
