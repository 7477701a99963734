package com.torretro.dazhongcx.module.order.confirmsign;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignConfirmActivityTest {
    static final String PHONE = "13900001514";

    /** W12 (signature): the passenger signs an enterprise order -> the base64 PNG is sent, the order is finished, detail opens. */
    @Test
    public void signatureFinishesEnterpriseOrder() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        JSONObject ent = new JSONObject();
        ent.put("payType", 0);
        ent.put("needSign", 1);
        String id = AppEnv.finishedOrder(PHONE, 55, ent);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SignConfirmActivity.class)
                .putExtra("orderId", id).putExtra("payType", true);
        SignConfirmActivity a = Robolectric.buildActivity(SignConfirmActivity.class, i).setup().get();
        TextView money = a.findViewById(R.id.tv_money);
        assertTrue(AppEnv.waitFor(() -> "55.0".equals(money.getText().toString()), 10000));
        View pad = a.findViewById(R.id.v_sign);
        pad.layout(0, 0, 400, 200);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 120, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 350, 60, 0));
        a.findViewById(R.id.btn_commit).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, server.getState().order(id).getIntValue("status"));
        assertTrue(server.getState().order(id).getString("customerSignPhoto").startsWith("data:image/png;base64,iVBOR"));
    }
}
