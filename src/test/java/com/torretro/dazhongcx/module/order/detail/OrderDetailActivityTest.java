package com.torretro.dazhongcx.module.order.detail;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.service.BluetoothPrinterService;
import com.torretro.dazhongcx.module.order.activity.OrderPayDetailActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubdevice.BluetoothPos;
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
public class OrderDetailActivityTest {
    static final String PHONE = "13900001515";

    static OrderDetailActivity open(StubServer server, String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", id);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        TextView money = a.findViewById(R.id.tv_new_detail_money);
        assertTrue(AppEnv.waitFor(() -> "36.5".equals(money.getText().toString()), 10000));
        return a;
    }

    /** W14: a paid trip shows its fare; the fee breakdown opens with the total; the rating shows 5 until changed; rating the passenger 4 is sent. */
    @Test
    public void feesAndRating() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.paidOrder(PHONE, 36.5);
        OrderDetailActivity a = open(server, id);
        a.findViewById(R.id.rl_pay_detail).performClick();
        Intent fees = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderPayDetailActivity.class.getName(), fees.getComponent().getClassName());
        OrderPayDetailActivity p = Robolectric.buildActivity(OrderPayDetailActivity.class, fees).setup().get();
        assertEquals("36.5", ((TextView) p.findViewById(R.id.tv_new_pay_money)).getText().toString());

        RatingBar stars = a.findViewById(R.id.rb_new_detail_evaluation);
        assertEquals(5, stars.getRating(), 0); // untouched, the bar shows the 5 that submit would send
        stars.setRating(4);
        a.findViewById(R.id.bt_new_detail_submit).performClick();
        assertTrue(AppEnv.waitFor(() -> server.getState().order(id).getIntValue("customerGrade") == 4, 10000));
    }

    /** W15: print -> the receipt text with the order's figures goes to the Bluetooth printer, the server records the print. */
    @Test
    public void printReceipt() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.paidOrder(PHONE, 36.5);
        BluetoothPos printer = AppEnv.pairBluetooth(1536, new BluetoothPos());
        OrderDetailActivity a = open(server, id);
        assertEquals("打印", ((TextView) a.findViewById(R.id.tv_title_right_name)).getText().toString());
        a.findViewById(R.id.tv_title_right_name).performClick();
        assertTrue(AppEnv.waitFor(() -> a.getFragmentManager().findFragmentByTag("common_dialog") != null, 5000));
        AlertDialog confirm = (AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag("common_dialog")).getDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppEnv.runStartedService(BluetoothPrinterService.class);
        assertTrue(AppEnv.waitFor(() -> server.getState().order(id).getIntValue("isInvoice") == 1, 10000));
        String text = printer.printed.get(0);
        assertTrue(text, text.contains("\n36.5\n"));
        assertTrue(text, text.startsWith(server.getState().order(id).getString("plate").substring(1) + "\n"));
    }
}
