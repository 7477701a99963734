package com.torretro.dazhongcx.module.order.pickuppassenger;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPickUpPassengerActivityTest {
    static final String PHONE = "13900001407";

    /** W7: the pickup screen shows the order's start place and passenger; confirm arrival -> server status 14, meter screen opens. */
    @Test
    public void confirmArrivalOpensMeter() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.servePushBinding();
        String id = AppEnv.grabbedOrder(PHONE, new JSONObject());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MPickUpPassengerActivity.class).putExtra("orderId", id);
        MPickUpPassengerActivity a = Robolectric.buildActivity(MPickUpPassengerActivity.class, open).setup().get();
        TextView start = a.findViewById(R.id.txt_order_info_start_address);
        assertTrue(AppEnv.waitFor(() -> "大连站".equals(start.getText().toString()), 10000));
        assertEquals("王先生", ((TextView) a.findViewById(R.id.txt_order_info_card_name)).getText().toString());
        assertEquals("13900000009", ((TextView) a.findViewById(R.id.txt_order_info_card_telphone)).getText().toString());

        a.findViewById(R.id.btn_get_start_address).performClick();
        AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        assertEquals(MOrderValuationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(id, next[0].getStringExtra("orderId"));
        assertEquals(14, server.getState().order(id).getIntValue("status"));
    }
}
