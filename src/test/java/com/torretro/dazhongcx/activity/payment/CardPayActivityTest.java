package com.torretro.dazhongcx.activity.payment;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.service.BluetoothPrinterService;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubdevice.BluetoothPos;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardPayActivityTest {
    static final String PHONE = "13900001516";

    /**
     * W13: the passenger's city card on the Bluetooth POS pays the fare: the POS gets the trade frame
     * (D1 88 ... xor 03), its answer (card number, trade data, POS id) is sent to the server, which
     * records the trade and settles the order; the page shows success.
     */
    @Test
    public void cardPaysOnPos() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.finishedOrder(PHONE, 25, new JSONObject());
        BluetoothPos pos = AppEnv.pairBluetooth(7936, new BluetoothPos("3100123456789012", 10000));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CardPayActivity.class).putExtra("orderId", id);
        CardPayActivity a = Robolectric.buildActivity(CardPayActivity.class, i).setup().get();
        TextView fare = a.findViewById(R.id.tv_fare);
        assertTrue(AppEnv.waitFor(() -> "25.0".equals(fare.getText().toString()), 10000));
        a.findViewById(R.id.btn_order_card_pay).performClick();
        AppEnv.runStartedService(BluetoothPrinterService.class);
        TextView status = a.findViewById(R.id.tv_paystatus);
        assertTrue(status.getText().toString(), AppEnv.waitFor(() -> "支付成功".equals(status.getText().toString()), 15000));
        assertTrue(AppEnv.waitFor(() -> server.getState().order(id).getIntValue("status") == 2, 10000));
        assertTrue(pos.commands.get(0), pos.commands.get(0).startsWith("D188") && pos.commands.get(0).endsWith("03"));
        assertEquals(4, server.getState().order(id).getIntValue("payMethod"));
    }

    /** A card holding less than the fare is refused before any trade frame reaches the POS; the order stays unpaid. */
    @Test
    public void cardWithTooLittleBalanceRefused() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.finishedOrder(PHONE, 25, new JSONObject());
        BluetoothPos pos = AppEnv.pairBluetooth(7936, new BluetoothPos("3100123456789012", 2000));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CardPayActivity.class).putExtra("orderId", id);
        CardPayActivity a = Robolectric.buildActivity(CardPayActivity.class, i).setup().get();
        TextView fare = a.findViewById(R.id.tv_fare);
        assertTrue(AppEnv.waitFor(() -> "25.0".equals(fare.getText().toString()), 10000));
        a.findViewById(R.id.btn_order_card_pay).performClick();
        AppEnv.runStartedService(BluetoothPrinterService.class);
        assertTrue(AppEnv.waitFor(() -> "卡内余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(a.getString(R.string.ykt_card_pay_errro), ((TextView) a.findViewById(R.id.tv_paystatus)).getText().toString());
        assertTrue(pos.commands.isEmpty());
        assertEquals(9, server.getState().order(id).getIntValue("status"));
    }
}
