package com.torretro.dazhongcx.activity.flightinfo;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlightInfoActivityTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** W9: an airport-pickup order's flight card on the pickup screen -> flight screen with the number, the delayed arrival time and airport from the server. */
    @Test
    public void flightFromPickupScreen() throws Exception {
        AppEnv.servePushBinding();
        JSONObject spec = JSON.parseObject("{orderType:4,flightNo:'CA1234',flightShuttle:0}");
        spec.put("bookDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-20 14:30").getTime());
        String id = AppEnv.grabbedOrder("13900001409", spec);
        AppEnv.start().setFlightState(id, "延误", 30);
        MPickUpPassengerActivity pickup = Robolectric.buildActivity(MPickUpPassengerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MPickUpPassengerActivity.class).putExtra("orderId", id)).setup().get();
        View card = pickup.findViewById(R.id.v_flight_item);
        assertTrue(AppEnv.waitFor(() -> card.getVisibility() == View.VISIBLE && text(pickup, R.id.tv_flight_time).startsWith("12月20日15:00"), 10000));
        pickup.findViewById(R.id.ll_flight_more).performClick();
        Intent open = shadowOf(pickup).getNextStartedActivity();
        assertEquals("大连机场", open.getStringExtra("airPort"));

        FlightInfoActivity a = Robolectric.buildActivity(FlightInfoActivity.class, open).setup().get();
        assertEquals("CA1234", text(a, R.id.tv_flight_num));
        assertEquals("15:00", text(a, R.id.tv_flight_time));
        assertEquals("12月20日", text(a, R.id.tv_flight_date));
        assertEquals("大连机场", text(a, R.id.tv_flight_airport));
        assertEquals("大连", text(a, R.id.tv_flight_city));
    }
}
