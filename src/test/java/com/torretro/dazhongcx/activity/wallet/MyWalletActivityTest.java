package com.torretro.dazhongcx.activity.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.utils.WalletNavigator;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M1: the wallet (opened by WalletNavigator.openWallet) shows the balance a paid trip left and the bound card. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    @Test
    public void walletShowsBalanceOfPaidTrip() throws Exception {
        AppEnv.start().addDriver("13811110001", "123456", true);
        AppEnv.login("13811110001", "123456");
        AppEnv.paidOrder("13811110001", 42.5);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WalletNavigator.openWallet(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), open.getComponent().getClassName());
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class, open).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money);
        AppEnv.waitFor(() -> "￥42.50".equals(money.getText().toString()), 10000);
        assertEquals("￥42.50", money.getText().toString());
        assertEquals("冻结￥0.00", ((TextView) wallet.findViewById(R.id.tv_frozen_money)).getText().toString());
        TextView bank = wallet.findViewById(R.id.item_bank_item).findViewById(R.id.tv_item_text);
        assertEquals(wallet.getString(R.string.text_bank), bank.getText().toString());
    }
}
