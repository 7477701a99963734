package com.torretro.dazhongcx.module.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.payment.AlipayActivity;
import com.torretro.dazhongcx.module.order.pickuppassenger.MPickUpPassengerActivity;
import com.torretro.dazhongcx.module.order.valuation.MOrderValuationActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** W1: Home shows today's income and order count from the server; the duty button puts the driver on and off work there. */
    @Test
    public void dutyToggleAndTodaysFigures() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900001301", "123456", true);
        AppEnv.paidOrder("13900001301", 30.0);
        AppEnv.login("13900001301", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(AppEnv.waitFor(() -> "1单".equals(text(home, R.id.tv_order_today)), 10000));
        assertEquals("30.00", text(home, R.id.tv_money_today));

        View duty = home.findViewById(R.id.btn_home_buttom_driver);
        duty.performClick();
        assertTrue(AppEnv.waitFor(() -> home.getString(R.string.success_to_work).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, server.getState().driver("13900001301").getIntValue("isWork"));
        assertEquals("收车", ((TextView) ((ViewGroup) duty).getChildAt(1)).getText().toString());

        AppEnv.waitFor(() -> false, 600);
        duty.performClick();
        assertTrue(AppEnv.waitFor(() -> home.getString(R.string.want_to_stop_grab).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppEnv.waitFor(() -> server.getState().driver("13900001301").getIntValue("isWork") == 0, 10000));
    }

    /** W1 refused: a driver under review sees the audit banner, and the server's reason when going on duty. */
    @Test
    public void driverUnderReviewCannotGoOnDuty() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900001303", "123456", true);
        server.getState().driver("13900001303").put("authStatus", 2);
        AppEnv.login("13900001303", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(AppEnv.waitFor(() -> "正在审核，需1~3个工作日".equals(text(home, R.id.tv_audit_status)), 10000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_audit_status).getVisibility());
        home.findViewById(R.id.btn_home_buttom_driver).performClick();
        assertTrue(AppEnv.waitFor(() -> "资料审核中，暂不能出车".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, server.getState().driver("13900001303").getIntValue("isWork"));
    }

    /** W1 refused: a driver with no Alipay payout account is asked to bind one, and "去绑定" opens the binding screen. */
    @Test
    public void driverWithoutAlipaySentToBindIt() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900001308", "123456", true);
        server.getState().driver("13900001308").remove("alipay");
        AppEnv.login("13900001308", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppEnv.waitFor(() -> false, 600);
        home.findViewById(R.id.btn_home_buttom_driver).performClick();
        assertTrue(AppEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && home.getString(R.string.ali_pay_unbind)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
        assertEquals(0, server.getState().driver("13900001308").getIntValue("isWork"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] bind = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (bind[0] = shadowOf(home).getNextStartedActivity()) != null, 5000));
        assertEquals(AlipayActivity.class.getName(), bind[0].getComponent().getClassName());
        assertFalse(bind[0].getBooleanExtra("isBindAlipay", true));
    }

    /** W6: orders in progress on the server are listed on Home; tapping one opens the step its status means. */
    @Test
    public void runningOrdersOpenTheirStep() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver("13900001302", "123456", true);
        JSONObject booked = new JSONObject();
        booked.put("orderType", 2);
        String accepted = server.createOrder("13900001302", booked).getString("orderId");
        assertTrue(AppEnv.call("m/user/order/grab", "phone", "13900001302", "orderId", accepted).getIntValue("success") == 0);
        String arrived = server.createOrder("13900001302", booked).getString("orderId");
        assertTrue(AppEnv.call("m/user/order/grab", "phone", "13900001302", "orderId", arrived).getIntValue("success") == 0);
        assertTrue(AppEnv.call("m/user/order/to_pick_customer", "phone", "13900001302", "orderId", arrived).getIntValue("success") == 0);
        AppEnv.login("13900001302", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.recyclerview_home_orderlist);
        assertTrue(AppEnv.waitFor(() -> list.getAdapter().getCount() == 2, 10000));

        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String start = ((TextView) row.findViewById(R.id.tv_start)).getText().toString();
            AppEnv.waitFor(() -> false, 600);
            row.findViewById(R.id.tv_operator).performClick();
            final Intent[] next = new Intent[1];
            assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null, 10000));
            String id = next[0].getStringExtra("orderId");
            assertEquals(server.getState().order(id).getString("startPlace"), start);
            Class<?> step = id.equals(accepted) ? MPickUpPassengerActivity.class : MOrderValuationActivity.class;
            assertEquals(step.getName(), next[0].getComponent().getClassName());
        }
        assertEquals(1, server.getState().order(accepted).getIntValue("driverConfirmed"));
    }
}
