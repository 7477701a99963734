package com.torretro.dazhongcx.module.order.pay;

import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WaitPayActivityTest {
    static final String PHONE = "13900001512";

    static WaitPayActivity open(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WaitPayActivity.class).putExtra("orderId", id);
        return Robolectric.buildActivity(WaitPayActivity.class, i).setup().get();
    }

    /** W12: a full-time driver's trip: the fare is shown, "现金收款" + confirm -> server settles it in cash, detail opens. */
    @Test
    public void cashCollected() throws Exception {
        StubServer server = AppEnv.start(); org.robolectric.shadows.ShadowLog.stream = System.out;
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        server.getState().driver(PHONE).put("isFullTime", 1);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.finishedOrder(PHONE, 42.5, new JSONObject());
        WaitPayActivity a = open(id);
        TextView cash = a.findViewById(R.id.btn_passenger_cash_pay);
        assertTrue(AppEnv.waitFor(() -> "现金收款".equals(cash.getText().toString()), 10000));
        assertEquals("42.5", ((TextView) a.findViewById(R.id.txt_passenger_need_pay)).getText().toString());
        cash.performClick();
        assertTrue(AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        android.app.AlertDialog dd = ShadowAlertDialog.getLatestAlertDialog(); android.widget.Button bp = dd.getButton(AlertDialog.BUTTON_POSITIVE); System.out.println("DBG6 " + bp.getVisibility() + " " + bp.getId() + " " + bp.getParent() + " " + dd.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + " " + shadowOf(dd).getClass()); System.out.println("DBG3 " + dd.isShowing() + " " + dd.getButton(AlertDialog.BUTTON_POSITIVE).getText()+" "+dd.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        final Intent[] next = new Intent[1];
        AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000); System.out.println("DBG " + server.getState().order(id) + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()+" dlg="+shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, server.getState().order(id).getIntValue("status"));
        assertEquals(2, server.getState().order(id).getIntValue("payMethod"));
    }
}
