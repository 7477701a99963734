package com.torretro.dazhongcx.module.home;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.activity.ShowOrderActivity;
import com.torretro.dazhongcx.service.CheckOrderService;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** W3: an order the server publishes over MQTT reaches the driver's Home and opens the order screen with its places, the distance to the pickup, the trip length and time. */
@RunWith(RobolectricTestRunner.class)
public class PushedOrderTest {

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void pushedOrderOpensOrderScreen() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver("13900001300") == null) server.addDriver("13900001300", "123456", true);
        AppEnv.login("13900001300", "123456");
        AppEnv.connectPush();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robolectric.buildService(CheckOrderService.class).create().startCommand(0, 0);
        AppEnv.waitFor(() -> false, 1000);

        JSONObject fix = new JSONObject(), driver = new JSONObject(); // the driver's last GPS upload: 0.03° north of the pickup
        fix.put("lat", 38.9515);
        fix.put("lon", 121.6311);
        driver.put("appPhone", "13900001300");
        AppEnv.call("m/v1/gps/uploadGpsInfoV1", "gps", fix, "driver", driver);
        JSONObject booked = new JSONObject();
        booked.put("orderType", 2);
        booked.put("startGps", "121.6311,38.9215");
        JSONObject order = server.createOrder("13900001300", booked);
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && ShowOrderActivity.class.getName().equals(next[0].getComponent().getClassName()), 20000));
        ShowOrderActivity show = Robolectric.buildActivity(ShowOrderActivity.class, next[0]).setup().get();
        assertEquals(order.getString("startPlace"), ((TextView) show.findViewById(R.id.tv_startPlace)).getText().toString());
        assertEquals(order.getString("endPlace"), ((TextView) show.findViewById(R.id.tv_endPlace)).getText().toString());
        assertEquals("3.3", ((TextView) show.findViewById(R.id.tv_show_distance)).getText().toString()); // to the pickup
        assertEquals("12.5", ((TextView) show.findViewById(R.id.tv_show_whole)).getText().toString()); // the trip
        assertEquals("预约时间   " + new SimpleDateFormat("MM月dd日HH点mm分").format(new Date(order.getLongValue("bookDate"))),
                ((TextView) show.findViewById(R.id.tv_show_date)).getText().toString());
    }
}
