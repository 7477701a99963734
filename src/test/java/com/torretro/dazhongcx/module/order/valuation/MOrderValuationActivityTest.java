package com.torretro.dazhongcx.module.order.valuation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationFeed;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.component.location.LocationManager2;
import com.torretro.dazhongcx.module.order.pay.WaitPayActivity;
import com.torretro.dazhongcx.push.MeterManager;
import com.torretro.dazhongcx.service.MeterService;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOrderValuationActivityTest {
    @org.junit.After
    public void clearFeed() {
        LocationFeed.clear();
    }

    private static final String PHONE = "13900001410";
    private double lat = 38.9000, lng = 121.6000;
    private long gpsTime = System.currentTimeMillis();

    /** Feeds one fix 0.4 km north of the last, 20 s later, lets the location client hand it out and a meter tick pass. */
    private void drive(int fixes) throws Exception {
        for (int i = 0; i < fixes; i++) {
            lat += 0.0036;
            gpsTime += 20000;
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setTime(gpsTime);
            fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
            LocationFeed.feed(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(1100);
        }
    }

    private static void confirm() throws Exception {
        AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 3000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String hms(long ms) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(ms));
    }

    /**
     * W10 + W11: an arrived order is metered from "passenger picked up" while fixes come in, across the start of a
     * peak period the server's price rule sets; end trip -> the server records the meter's mileages, times and fees;
     * tolls and parking entered in the dialog -> recorded and included in the order's price.
     */
    @Test
    public void meteredTripAcrossPeakEndsWithServerFare() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.servePushBinding();
        JSONObject spec = JSON.parseObject("{cityId:199,startGps:'121.6000,38.9000',expectedKm:4}");
        String id = AppEnv.grabbedOrder(PHONE, spec);
        assertEquals(0, AppEnv.call("m/user/order/to_pick_customer", "phone", PHONE, "orderId", id).getIntValue("success"));
        drive(1);
        java.lang.reflect.Field located = LocationManager2.class.getDeclaredField("instance");   // a client started by an earlier test
        located.setAccessible(true);                                                                // lost its looper tasks: start anew
        located.set(null, null);
        Robolectric.buildService(MeterService.class).create();
        drive(1);

        long now = System.currentTimeMillis();
        long flip = (now / 60000 + 1) * 60000 - 7000;   // peak starts 7 s before a whole minute, at least 20 s ahead
        if (flip - now < 20000) flip += 60000;
        JSONObject rule = JSON.parseObject("{basicPrice:12,startPrice:10,packageMileage:1,packageTime:5,longDistance:50,durations:["
                + "{startTime:'" + hms(flip - 43200000) + "',endTime:'" + hms(flip) + "',timeUnitPrice:0.6,mileageUnitPrice:2.0,longDistanceUnitPrice:1.0,isPeak:0},"
                + "{startTime:'" + hms(flip) + "',endTime:'" + hms(flip - 43200000) + "',timeUnitPrice:1.2,mileageUnitPrice:3.0,longDistanceUnitPrice:1.5,isPeak:1}]}");
        server.setPriceRule(199, rule);
        MOrderValuationActivity a = Robolectric.buildActivity(MOrderValuationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MOrderValuationActivity.class).putExtra("orderId", id)).setup().get();
        assertTrue(AppEnv.waitFor(() -> a.getString(R.string.picked_up_passenger).equals(a.btnEndTrip.getText()), 10000));
        a.btnEndTrip.performClick();
        confirm();
        assertTrue(AppEnv.waitFor(() -> server.getState().order(id).getIntValue("status") == 11 && MeterManager.getInstance().getMeterData() != null, 10000));
        drive(5);
        assertTrue(AppEnv.waitFor(() -> MeterManager.getInstance().getMeterData().isPeak, 95000));
        drive(5);
        MeterData meter = MeterManager.getInstance().getMeterData();
        TextView price = a.findViewById(R.id.txt_valuation_total_price), km = a.findViewById(R.id.txt_valuation_distance);
        assertTrue(AppEnv.waitFor(() -> NumberFormatUtils.formatMoney(meter.totalFee).equals(price.getText().toString())
                && NumberFormatUtils.formatMoney(meter.totalMile).equals(km.getText().toString()), 5000));

        a.btnEndTrip.performClick();
        confirm();
        assertTrue(AppEnv.waitFor(() -> server.getState().order(id).getIntValue("status") == 9, 15000));
        JSONObject fare = server.getState().order(id).getJSONObject("fare");
        assertTrue(fare.getDoubleValue("normalMileage") > 0.5 && fare.getDoubleValue("peakMileage") > 1.5);
        assertTrue(fare.getIntValue("normalTime") > 0 && fare.getIntValue("peakTime") > 0);
        double expected = 10 + fare.getDoubleValue("normalMileage") * 2.0 + fare.getDoubleValue("peakMileage") * 3.0
                + fare.getIntValue("normalTime") * 0.01 + fare.getIntValue("peakTime") * 0.02;
        assertEquals(expected, fare.getDoubleValue("actualPrice"), 0.011);

        Dialog[] shown = new Dialog[1]; // the road fee dialog opens when the app has the server's answer
        assertTrue(AppEnv.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.edit_input_road_fee) != null) shown[0] = d;
            return shown[0] != null;
        }, 10000));
        Dialog road = shown[0];
        ((EditText) road.findViewById(R.id.edit_input_road_fee)).setText("5");
        ((EditText) road.findViewById(R.id.edit_input_park_fee)).setText("3");
        road.findViewById(R.id.btn_bottom_confirm).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && WaitPayActivity.class.getName().equals(next[0].getComponent().getClassName()), 10000));
        assertEquals(5, server.getState().order(id).getDoubleValue("roadBridgeFee"), 0);
        assertEquals(fare.getDoubleValue("actualPrice") + 8, AppEnv.call("m/user/order/appointlist", "phone", PHONE, "orderId", id).getDoubleValue("totalPrice"), 0.001);
    }

    /** W10: starting the meter fails while the phone is offline -> it is retried as a start, not ended. */
    @Test
    public void failedStartIsRetriedAsStart() throws Exception {
        AppEnv.start();
        AppEnv.servePushBinding();
        String id = AppEnv.grabbedOrder("13900001411", JSON.parseObject("{cityId:199,startGps:'121.6000,38.9000'}"));
        assertEquals(0, AppEnv.call("m/user/order/to_pick_customer", "phone", "13900001411", "orderId", id).getIntValue("success"));
        MOrderValuationActivity a = Robolectric.buildActivity(MOrderValuationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MOrderValuationActivity.class).putExtra("orderId", id)).setup().get();
        assertTrue(AppEnv.waitFor(() -> a.getString(R.string.picked_up_passenger).equals(a.btnEndTrip.getText()), 10000));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo online = ((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        a.btnEndTrip.performClick();
        confirm();
        assertTrue(AppEnv.waitFor(() -> "无法获取当前的服务器时间，正在重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        network.setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppEnv.waitFor(() -> sent("START_POINT_RECEIVER"), 10000));
        assertFalse(sent("END_POINT_RECEIVER"));
    }

    private static boolean sent(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (("com.torretro.dazhongcx.receiver." + action).equals(i.getAction())) return true;
        return false;
    }
}
