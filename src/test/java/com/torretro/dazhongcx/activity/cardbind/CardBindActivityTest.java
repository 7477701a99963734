package com.torretro.dazhongcx.activity.cardbind;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.yuez.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M5: from the wallet's bank row: bind a card (the wallet then shows it), then unbind it through the row's popup. */
@RunWith(RobolectricTestRunner.class)
public class CardBindActivityTest {

    @Test
    public void bindThenUnbindCard() throws Exception {
        AppEnv.start().addDriver("13811110005", "123456", true);
        AppEnv.login("13811110005", "123456");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView bankRow = wallet.findViewById(R.id.item_bank_item).findViewById(R.id.tv_item_text);
        AppEnv.waitFor(() -> wallet.getString(R.string.text_bank).equals(bankRow.getText().toString()), 10000);
        wallet.findViewById(R.id.item_bank_item).performClick();
        CardBindActivity bind = Robolectric.buildActivity(CardBindActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_account)).setText("6222021234567890123");
        bind.findViewById(R.id.tv_submit).performClick();
        AppEnv.waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView bankRow2 = again.findViewById(R.id.item_bank_item).findViewById(R.id.tv_item_text);
        AppEnv.waitFor(() -> "工商银行(尾号0123)".equals(bankRow2.getText().toString()), 10000);
        assertEquals("工商银行(尾号0123)", bankRow2.getText().toString());

        again.findViewById(R.id.item_bank_item).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_unbind).performClick();
        Intent unbindIntent = shadowOf(again).getNextStartedActivity();
        assertEquals("6222021234567890123", unbindIntent.getStringExtra("bankNumber"));
        CardBindActivity unbind = Robolectric.buildActivity(CardBindActivity.class, unbindIntent).setup().get();
        unbind.findViewById(R.id.tv_submit).performClick();
        AppEnv.waitFor(() -> false, 200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppEnv.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        MyWalletActivity last = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView bankRow3 = last.findViewById(R.id.item_bank_item).findViewById(R.id.tv_item_text);
        assertTrue(AppEnv.waitFor(() -> last.getString(R.string.text_bank).equals(bankRow3.getText().toString()), 10000));
    }
}
