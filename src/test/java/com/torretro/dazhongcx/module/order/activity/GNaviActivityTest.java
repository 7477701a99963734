package com.torretro.dazhongcx.module.order.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.LocationFeed;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GNaviActivityTest {
    @org.junit.After
    public void clearFeed() {
        LocationFeed.clear();
    }


    /** W8: navigation from the pickup screen -> route planned from the driver's fix to the pickup point; arrival closes it. */
    @Test
    public void routeToPickupThenArrival() throws Exception {
        AppEnv.servePushBinding();
        String id = AppEnv.grabbedOrder("13900001408", JSON.parseObject("{startGps:'121.6311,38.9215'}"));
        LocationFeed.feed(38.9170, 121.6311);
        MPickUpPassengerActivity pickup = Robolectric.buildActivity(MPickUpPassengerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MPickUpPassengerActivity.class).putExtra("orderId", id)).setup().get();
        TextView start = pickup.findViewById(R.id.txt_order_info_start_address);
        assertTrue(AppEnv.waitFor(() -> start.getText().length() > 0, 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pickup.findViewById(R.id.rl_navigation).performClick();
        Intent navi = shadowOf(pickup).getNextStartedActivity();
        assertEquals(GNaviActivity.class.getName(), navi.getComponent().getClassName());

        GNaviActivity a = Robolectric.buildActivity(GNaviActivity.class, navi).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<NaviLatLng> route = AMapNavi.getInstance(a).getNaviPath().getCoordList();
        assertEquals(38.9170, route.get(0).getLatitude(), 1e-6);
        assertEquals(38.9215, route.get(route.size() - 1).getLatitude(), 1e-6);
        assertEquals(121.6311, route.get(route.size() - 1).getLongitude(), 1e-6);
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));   // 0.5 km at the emulator's 60 km/h
        assertTrue(a.isFinishing());
    }
}
