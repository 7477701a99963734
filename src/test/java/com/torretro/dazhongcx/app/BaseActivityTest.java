package com.torretro.dazhongcx.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.ContactUsActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    static final String PHONE = "13900001518";

    /** W18: from a screen opened over Home the driver leaves the app (another app comes on top) while a trip is metered; on stop the meter step is reopened. */
    @Test
    public void leavingDuringTripReopensItsStep() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        JSONObject spec = new JSONObject();
        spec.put("orderType", 2);
        String id = server.createOrder(PHONE, spec).getString("orderId");
        for (String step : new String[]{"grab", "to_pick_customer", "yzc_startTaximeter"}) AppEnv.call("m/user/order/" + step, "phone", PHONE, "orderId", id);
        AppActivityStack.getInstance().finishAllActivities();
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<ContactUsActivity> c = Robolectric.buildActivity(ContactUsActivity.class).setup();
        AppEnv.waitFor(() -> false, 1000);
        shadowOf(c.get()).clearNextStartedActivities();
        ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
        launcher.topActivity = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(launcher));
        c.pause().stop();
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(c.get()).getNextStartedActivity()) != null, 10000));
        assertEquals(MOrderValuationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(id, next[0].getStringExtra("orderId"));
    }
}
