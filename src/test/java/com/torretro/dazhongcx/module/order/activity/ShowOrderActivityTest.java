package com.torretro.dazhongcx.module.order.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.service.CheckOrderService;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowOrderActivityTest {

    private StubServer server;
    private String orderId;

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Signs in, connects the push and goes on duty on Home. */
    private HomeActivity onDuty(String phone) throws Exception {
        server = AppEnv.start();
        if (server.getState().driver(phone) == null) server.addDriver(phone, "123456", true);
        AppEnv.login(phone, "123456");
        AppEnv.connectPush();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Robolectric.buildService(CheckOrderService.class).create().startCommand(0, 0);
        assertTrue(AppEnv.waitFor(() -> ((TextView) home.findViewById(R.id.tv_order_today)).getText().length() > 0, 10000));
        home.findViewById(R.id.btn_home_buttom_driver).performClick();
        assertTrue(AppEnv.waitFor(() -> server.getState().driver(phone).getIntValue("isWork") == 1, 10000));
        return home;
    }

    /** Opens the order screen for an order the server pushes over MQTT, and waits for its grab phase. */
    private ShowOrderActivity pushedOrder(HomeActivity home, String phone, int orderType) throws Exception {
        JSONObject spec = new JSONObject();
        spec.put("orderType", orderType);
        spec.put("watchTime", 1);
        spec.put("grabTime", 2);
        orderId = server.createOrder(phone, spec).getString("orderId");
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && ShowOrderActivity.class.getName().equals(next[0].getComponent().getClassName()), 20000));
        ShowOrderActivity show = Robolectric.buildActivity(ShowOrderActivity.class, next[0]).setup().get();
        assertTrue(AppEnv.waitFor(() -> show.findViewById(R.id.rl_show_grab).isEnabled(), 5000));
        return show;
    }

    /** W4: grab -> the server assigns the order to this driver and the pickup screen opens; reject -> the server is told, the screen closes, Home stays. */
    @Test
    public void grabOpensPickupAndRejectCloses() throws Exception {
        HomeActivity home = onDuty("13900001304");
        ShowOrderActivity show = pushedOrder(home, "13900001304", 1);
        show.findViewById(R.id.rl_show_grab).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(show).getNextStartedActivity()) != null, 15000));
        assertEquals(MPickUpPassengerActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderId, next[0].getStringExtra("orderId"));
        assertEquals("13900001304", server.getState().order(orderId).getString("driverPhone"));

        ShowOrderActivity second = pushedOrder(home, "13900001304", 1);
        second.findViewById(R.id.iv_show_delete).performClick();
        assertTrue(AppEnv.waitFor(second::isFinishing, 10000));
        assertFalse(home.isFinishing()); // only the order screen closes
        assertTrue(server.getState().order(orderId).getJSONArray("rejectedBy").contains("13900001304"));
    }

    /** Grab result codes: 3 (another driver got it) shows the not-grabbed dialog, 4 (cancelled) the server's message. */
    @Test
    public void grabResultCodes() throws Exception {
        HomeActivity home = onDuty("13900001305");
        ShowOrderActivity show = pushedOrder(home, "13900001305", 2);
        server.addDriver("13900001306", "123456", true);
        assertTrue(AppEnv.call("m/user/order/grab", "phone", "13900001306", "orderId", orderId).getIntValue("success") == 0);
        show.findViewById(R.id.rl_show_grab).performClick();
        assertTrue(AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && show.getString(R.string.no_grab_result_tips)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 15000));

        ShowOrderActivity cancelled = pushedOrder(home, "13900001305", 2);
        cancelled.findViewById(R.id.rl_show_grab).performClick();
        server.cancelOrder(orderId);
        assertTrue(AppEnv.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()), 15000));
    }
}
