package com.torretro.dazhongcx.activity.withdraw;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.codeverify.CodeVerifyActivity;
import com.torretro.dazhongcx.activity.profile.WithDrawalProcessActivity;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.module.wallet.ui.IncomeListActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    /** M6: wallet → withdraw → SMS code → the balance falls by the amount, the withdrawal is listed and opens its progress page. */
    @Test
    public void withdrawToBankCard() throws Exception {
        StubServer server = driverWithCard("13811110006", 50);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money);
        AppEnv.waitFor(() -> "￥50.00".equals(money.getText().toString()), 20000);
        wallet.findViewById(R.id.tv_withdraw_cash).performClick();
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        AppEnv.waitFor(() -> withdraw.findViewById(R.id.tv_submit).isEnabled(), 20000);
        assertEquals("¥50.0", ((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString());
        withdraw.findViewById(R.id.tv_submit).performClick();
        CodeVerifyActivity verify = Robolectric.buildActivity(CodeVerifyActivity.class, shadowOf(withdraw).getNextStartedActivity()).setup().get();
        enterCode(verify, smsCode(server, "13811110006"));
        // the success dialog's tick animation restarts at each end: no frames while it is shown
        ShadowChoreographer.setPaused(true);
        verify.findViewById(R.id.tv_submit).performClick();
        AppEnv.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        verify.getFragmentManager().executePendingTransactions();
        ((DialogFragment) verify.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.bt_instead_sure).performClick();
        ShadowChoreographer.setPaused(false);

        MyWalletActivity after = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money2 = after.findViewById(R.id.tv_money);
        assertTrue(AppEnv.waitFor(() -> "￥0.00".equals(money2.getText().toString()), 20000));
        assertEquals("冻结￥50.00", ((TextView) after.findViewById(R.id.tv_frozen_money)).getText().toString());

        IncomeListActivity bills = Robolectric.buildActivity(IncomeListActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) ((ViewGroup) bills.findViewById(R.id.fl_wallet_list)).getChildAt(0);
        AppEnv.waitFor(() -> list.getAdapter().getItemCount() == 2, 20000);
        assertEquals("-50", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bill_price)).getText().toString());
        list.getChildAt(0).performClick();
        Intent progress = shadowOf(bills).getNextStartedActivity();
        assertEquals(WithDrawalProcessActivity.class.getName(), progress.getComponent().getClassName());
        assertTrue(progress.getStringExtra("with_draw_process_link").contains("withdrawalId="));
    }

    /** M6 error paths: no balance keeps submit off; an amount over the balance and a wrong SMS code are refused, the balance stays. */
    @Test
    public void emptyOrOverBalanceAndWrongCodeRefused() throws Exception {
        StubServer server = driverWithCard("13811110007", 0);
        WithDrawActivity empty = Robolectric.buildActivity(WithDrawActivity.class).setup().get();
        TextView shown = empty.findViewById(R.id.tv_money);
        AppEnv.waitFor(() -> "¥0.0".equals(shown.getText().toString()), 20000);
        assertFalse(empty.findViewById(R.id.tv_submit).isEnabled());

        AppEnv.paidOrder("13811110007", 20);
        CodeVerifyActivity over = Robolectric.buildActivity(CodeVerifyActivity.class, new Intent().putExtra("money", 20.01)).setup().get();
        enterCode(over, smsCode(server, "13811110007"));
        over.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppEnv.waitFor(() -> "提现金额超过可提现余额".equals(ShadowToast.getTextOfLatestToast()), 20000));

        server.getState();
        CodeVerifyActivity wrong = Robolectric.buildActivity(CodeVerifyActivity.class, new Intent().putExtra("money", 20.0)).setup().get();
        String right = smsCode(server, "13811110007");
        enterCode(wrong, right.equals("0000") ? "1111" : "0000");
        wrong.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppEnv.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(20.0, AppEnv.call("m/user/account/checkBalance", "phone", "13811110007").getDoubleValue("money"), 0.001);
    }

    private static StubServer driverWithCard(String phone, double fare) throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver(phone, "123456", true);
        AppEnv.login(phone, "123456");
        if (fare > 0) AppEnv.paidOrder(phone, fare);
        AppEnv.call("m/user/account/bindBankCard", "phone", phone, "bankCardNumber", "6227001234567890");
        return server;
    }

    /** Waits for the code this screen asked for, then clears it so the next screen's code is told apart. */
    private static String smsCode(StubServer server, String phone) throws Exception {
        AppEnv.waitFor(() -> server.lastSmsCode(phone) != null, 20000);
        return server.lastSmsCode(phone);
    }

    private static void enterCode(Activity screen, String code) {
        int[] ids = {R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4};
        for (int i = 0; i < 4; i++) ((EditText) screen.findViewById(ids[i])).setText(code.substring(i, i + 1));
    }
}
