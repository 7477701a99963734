package com.torretro.dazhongcx.module.order.pay;

import android.app.AlertDialog;
import android.app.DialogFragment;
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
import org.robolectric.shadows.ShadowDialog;
import com.torretro.dazhongcx.module.order.confirmsign.SignConfirmActivity;
import com.torretro.dazhongcx.module.order.ymfpay.YmPayActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;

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
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        server.getState().driver(PHONE).put("isFullTime", 1);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.finishedOrder(PHONE, 42.5, new JSONObject());
        WaitPayActivity a = open(id);
        TextView cash = a.findViewById(R.id.btn_passenger_cash_pay);
        assertTrue(AppEnv.waitFor(() -> "现金收款".equals(cash.getText().toString()), 10000));
        assertEquals("42.5", ((TextView) a.findViewById(R.id.txt_passenger_need_pay)).getText().toString());
        cash.performClick();
        assertTrue(AppEnv.waitFor(() -> a.getFragmentManager().findFragmentByTag("common_dialog") != null, 10000));
        AlertDialog confirm = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("common_dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        assertEquals(OrderDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, server.getState().order(id).getIntValue("status"));
        assertEquals(2, server.getState().order(id).getIntValue("payMethod"));
    }

    static String next(android.app.Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000));
        return next[0].getComponent().getClassName();
    }

    static WaitPayActivity openWhenShown(String id, int button, String text) throws Exception {
        WaitPayActivity a = open(id);
        TextView b = a.findViewById(button);
        assertTrue(text, AppEnv.waitFor(() -> text.equals(b.getText().toString()), 10000));
        return a;
    }

    /**
     * The pay mode comes from the order (back on an unpaid trip returns to the meter screen, once): a driver who is not full-time collects by QR; an enterprise
     * order that needs a signature goes to the signature screen (base64 path); an order placed for
     * someone else asks the caller to pay, and the caller's payment (pushed) completes it, and only that order.
     */
    @Test
    public void payModeChosenFromOrder() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        server.getState().driver(PHONE).put("isFullTime", 0);
        AppEnv.login(PHONE, "123456");
        String qr = AppEnv.finishedOrder(PHONE, 30, new JSONObject());
        WaitPayActivity a = openWhenShown(qr, R.id.btn_passenger_cash_pay, "一码付收款");
        a.findViewById(R.id.ll_back).performClick();
        assertEquals(MOrderValuationActivity.class.getName(), next(a));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        a = openWhenShown(qr, R.id.btn_passenger_cash_pay, "一码付收款");
        a.findViewById(R.id.btn_passenger_cash_pay).performClick();
        assertEquals(YmPayActivity.class.getName(), next(a));

        JSONObject ent = new JSONObject();
        ent.put("payType", 0);
        ent.put("needSign", 1);
        a = openWhenShown(AppEnv.finishedOrder(PHONE, 30, ent), R.id.btn_passenger_cash_pay, "电子签名");
        a.findViewById(R.id.btn_passenger_cash_pay).performClick();
        assertEquals(SignConfirmActivity.class.getName(), next(a));

        AppEnv.connectPush();
        JSONObject caller = new JSONObject();
        caller.put("forPeopleCallCar", 1);
        String id = AppEnv.finishedOrder(PHONE, 30, caller);
        WaitPayActivity c = openWhenShown(id, R.id.btn_passenger_online_pay, "发起收款");
        c.findViewById(R.id.ll_online_pay).performClick();
        assertTrue(AppEnv.waitFor(() -> server.getState().order(id).containsKey("passengerNotified"), 10000));
        assertTrue(AppEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_wait_pay_des) != null, 10000));
        assertEquals("等待叫车人支付", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_wait_pay_des)).getText().toString());
        assertEquals(9, server.getState().order(id).getIntValue("status"));
        server.markPaid(id);
        assertTrue(AppEnv.waitFor(() -> c.getFragmentManager().findFragmentByTag("dialogFragment") != null, 10000));
        ((DialogFragment) c.getFragmentManager().findFragmentByTag("dialogFragment")).getDialog().findViewById(R.id.bt_instead_sure).performClick();
        assertEquals(OrderDetailActivity.class.getName(), next(c));
        assertEquals(2, server.getState().order(id).getIntValue("status"));
        WaitPayActivity d = openWhenShown(AppEnv.finishedOrder(PHONE, 30, caller), R.id.btn_passenger_online_pay, "发起收款");
        assertEquals(null, d.getFragmentManager().findFragmentByTag("dialogFragment"));
    }
}
