package com.torretro.dazhongcx.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.driver.contextDialog.RewardCommonActivity;
import com.iflytek.cloud.SpeechSynthesizer;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.component.dialog.AppointmentDialogActivity;
import com.torretro.dazhongcx.component.dialog.FlightDelayDialogActivity;
import com.torretro.dazhongcx.component.dialog.TransportQuActivity;
import com.torretro.dazhongcx.component.model.PayOrderInfo;
import com.torretro.dazhongcx.component.model.PriceInfo;
import com.torretro.dazhongcx.component.model.StateInfo;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.service.CheckOrderService;
import com.torretro.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
    private static final String PHONE = "13900001310";
    private StubServer server;
    private Application app;

    /** Signs in and connects the push; the app is the task in front (device stand-in). */
    private void connected() throws Exception {
        server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        AppEnv.connectPush();
        app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
    }

    private Intent started(Class<?> screen) throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(screen.getSimpleName(), AppEnv.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && screen.getName().equals(next[0].getComponent().getClassName()), 15000));
        return next[0];
    }

    private String grabbedOrder(JSONObject spec) throws Exception {
        String id = server.createOrder(PHONE, spec).getString("orderId");
        assertEquals(0, AppEnv.call("m/user/order/grab", "phone", PHONE, "orderId", id).getIntValue("success"));
        return id;
    }

    @After
    public void clearStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** W5: cancel, booked-order reminder, flight change, pay success, price change, assignment and tip pushes reach their dialog, event or voice. */
    @Test
    public void otherPushes() throws Exception {
        connected();
        JSONObject booked = new JSONObject();
        booked.put("orderType", 2);
        booked.put("flightNo", "CA1234");
        String id = grabbedOrder(booked);

        server.cancelOrder(id);
        assertEquals(id, started(TransportQuActivity.class).getStringExtra("orderId"));

        JSONObject remind = new JSONObject();
        remind.put("orderId", id);
        server.push(PHONE, "bookOrderRemid", remind);
        assertEquals(id, started(AppointmentDialogActivity.class).getStringExtra("orderId"));

        String flight = grabbedOrder(booked);
        server.setFlightState(flight, "延误", 30);
        assertEquals("CA1234 延误", started(FlightDelayDialogActivity.class).getStringExtra("content"));

        AppEnv.paidOrder(PHONE, 25.0);
        assertTrue(AppEnv.waitFor(() -> EventBus.getDefault().getStickyEvent(PriceInfo.class) != null, 10000));
        assertEquals("25.00", EventBus.getDefault().getStickyEvent(PriceInfo.class).getTotalPrice());

        remind.put("money", "40.00");
        server.push(PHONE, "orderChangePrice", remind);
        assertTrue(AppEnv.waitFor(() -> EventBus.getDefault().getStickyEvent(PayOrderInfo.class) != null, 10000));
        assertEquals("40.00", EventBus.getDefault().getStickyEvent(PayOrderInfo.class).getMoney());

        server.push(PHONE, "forced", remind);
        assertTrue(AppEnv.waitFor(() -> SpeechSynthesizer.getSpokenTexts().contains("指派,收到一条出行指派单"), 10000));

        remind.put("tips", "5.00");
        remind.put("pushDescripetion", "乘客打赏您5.00元");
        server.push(PHONE, "tipSuccess", remind);
        assertEquals("5.00", started(RewardCommonActivity.class).getStringExtra("rewardMoney"));
    }

    /** A message the broker delivers twice (same msgId) is handled once; the same order under a new msgId is a new push; its deletion takes out both. */
    @Test
    public void duplicatePushHandledOnce() throws Exception {
        connected();
        JSONObject extras = new JSONObject();
        extras.put("msgId", "dup-" + System.nanoTime());
        extras.put("bizType", "existActualOrder");
        extras.put("bizData", JSONObject.parseObject("{\"orderId\":\"DUP1\",\"dispatchMode\":2}"));
        JSONObject payload = new JSONObject();
        payload.put("extras", extras);
        server.getMqtt().publish(StubServer.clientId(PHONE), payload.toJSONString());
        server.getMqtt().publish(StubServer.clientId(PHONE), payload.toJSONString());
        assertTrue(AppEnv.waitFor(() -> BaseApp.getBaseApplication().getRealList().size() == 1, 10000));
        AppEnv.waitFor(() -> false, 1500);
        assertEquals(1, BaseApp.getBaseApplication().getRealList().size());

        extras.put("msgId", "dup-" + System.nanoTime());
        server.getMqtt().publish(StubServer.clientId(PHONE), payload.toJSONString());
        assertTrue(AppEnv.waitFor(() -> BaseApp.getBaseApplication().getRealList().size() == 2, 10000));

        extras.put("msgId", "del-" + System.nanoTime());
        extras.put("bizType", "del");
        extras.put("bizData", JSONObject.parseObject("{\"orderId\":\"DUP1\",\"dzqs\":\"wsbssd\"}"));
        server.getMqtt().publish(StubServer.clientId(PHONE), payload.toJSONString());
        assertTrue(AppEnv.waitFor(() -> BaseApp.getBaseApplication().getRealList().isEmpty(), 10000));
    }

    /**
     * Real-time orders are offered before booked ones (with no Home open, each opens Home with the order);
     * a system-assigned order (dispatchMode 8) is not offered but refreshes Home.
     */
    @Test
    public void realTimeFirstAndSystemAssigned() throws Exception {
        connected();
        JSONObject spec = new JSONObject();
        spec.put("orderType", 2);
        String book = server.createOrder(PHONE, spec).getString("orderId");
        spec.put("orderType", 1);
        spec.put("dispatchMode", 8);
        server.createOrder(PHONE, spec);
        spec.put("dispatchMode", 2);
        String real = server.createOrder(PHONE, spec).getString("orderId");
        assertTrue(AppEnv.waitFor(() -> BaseApp.getBaseApplication().getRealList().size() == 1
                && BaseApp.getBaseApplication().getBookList().size() == 1, 10000));
        assertTrue(EventBus.getDefault().getStickyEvent(StateInfo.class).isFlag());

        AppActivityStack.getInstance().finishAllActivities();
        Robolectric.buildService(CheckOrderService.class).create().startCommand(0, 0);
        assertEquals(real, started(HomeActivity.class).getStringExtra("orderId"));
        assertEquals(book, started(HomeActivity.class).getStringExtra("orderId"));
    }
}
