package com.torretro.dazhongcx.activity.payment;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.pay.PayActivity;
import com.evtarix.basebusiness.pay.PayHelper;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReplacePayActivityTest {
    static final String PHONE = "13900001520";

    /**
     * W12 (paid on the caller's behalf through Alipay): the Alipay stand-in answers unpaid, so the
     * server's answer "未支付" is shown and the order stays unpaid; once the payer has paid (the
     * test's own call), the same result check opens the order detail.
     */
    @Test
    public void alipayUnpaidThenPaid() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        JSONObject spec = new JSONObject();
        spec.put("forPeopleCallCar", 1);
        String id = AppEnv.finishedOrder(PHONE, 33, spec);
        ReplacePayActivity a = Robolectric.buildActivity(ReplacePayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplacePayActivity.class).putExtra("orderId", id)).setup().get();
        TextView total = a.findViewById(R.id.txt_order_total);
        assertTrue(AppEnv.waitFor(() -> total.getText().toString().contains("33"), 10000));
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.btn_comfirm_pay).performClick();
        final Intent[] pay = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (pay[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        assertEquals(PayActivity.class.getName(), pay[0].getComponent().getClassName());
        String payId = pay[0].getStringExtra(PayHelper.EXTRA_DATA).replaceAll("out_trade_no=([^&]*).*", "$1");

        PayActivity alipay = Robolectric.buildActivity(PayActivity.class, pay[0]).setup().get();
        assertTrue(AppEnv.waitFor(alipay::isFinishing, 10000));
        shadowOf(a).receiveResult(pay[0], shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        assertTrue(AppEnv.waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(9, server.getState().order(id).getIntValue("status"));

        server.markPaid(payId);
        shadowOf(a).receiveResult(pay[0], shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, server.getState().order(id).getIntValue("status"));
    }
}
