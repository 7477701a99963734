package com.torretro.dazhongcx.activity.withdraw;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.codeverify.CodeVerifyActivity;
import com.torretro.dazhongcx.activity.profile.WithDrawalProcessActivity;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.activity.withdrawnotes.WithDrawNotesActivity;
import com.torretro.dazhongcx.module.wallet.ui.IncomeListActivity;
import com.torretro.dazhongcx.widget.OkTrueAnimation;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithDrawActivityTest {

    /** M6: wallet → withdrawal notes page; wallet → withdraw → SMS code → the balance falls by the amount, the withdrawal is listed and opens its progress page. */
    @Test
    public void withdrawToBankCard() throws Exception {
        StubServer server = driverWithCard("13811110006", 50);
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView money = wallet.findViewById(R.id.tv_money);
        AppEnv.waitFor(() -> "￥50.00".equals(money.getText().toString()), 20000);
        wallet.findViewById(R.id.rv_tips).performClick();
        Intent notes = shadowOf(wallet).getNextStartedActivity();
        assertTrue(notes.getStringExtra("url").endsWith("web/withdrawal.html"));
        Robolectric.buildActivity(WithDrawNotesActivity.class, notes).setup();
        wallet.findViewById(R.id.tv_withdraw_cash).performClick();
        WithDrawActivity withdraw = Robolectric.buildActivity(WithDrawActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        AppEnv.waitFor(() -> withdraw.findViewById(R.id.tv_submit).isEnabled(), 20000);
        assertEquals("¥50.0", ((TextView) withdraw.findViewById(R.id.tv_money)).getText().toString());
        withdraw.findViewById(R.id.tv_submit).performClick();
        CodeVerifyActivity verify = Robolectric.buildActivity(CodeVerifyActivity.class, shadowOf(withdraw).getNextStartedActivity()).setup().get();
        enterCode(verify, smsCode(server, verify, "13811110006"));
        // the success dialog's tick animation restarts at each end: no frames while it is shown
        ShadowChoreographer.setPaused(true);
        verify.findViewById(R.id.tv_submit).performClick();
        AppEnv.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        verify.getFragmentManager().executePendingTransactions();
        Dialog done = ((DialogFragment) verify.getFragmentManager().findFragmentByTag("")).getDialog();
        ((OkTrueAnimation) done.findViewById(R.id.bt_ok_animation)).finishAnimation();
        done.findViewById(R.id.bt_instead_sure).performClick();
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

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

    /** M6 error paths: an empty amount, an amount over the balance and a wrong SMS code are refused; the balance stays. */
    @Test
    public void emptyOrOverBalanceAndWrongCodeRefused() throws Exception {
        StubServer server = driverWithCard("13811110007", 20);
        String[][] cases = {{null, "请输入提现金额"}, {"20.01", "提现金额超过可提现余额"}, {"20", "验证码错误"}};
        for (String[] c : cases) {
            Intent open = c[0] == null ? new Intent() : new Intent().putExtra("money", Double.parseDouble(c[0]));
            CodeVerifyActivity verify = Robolectric.buildActivity(CodeVerifyActivity.class, open).setup().get();
            String right = smsCode(server, verify, "13811110007");
            enterCode(verify, right.equals("0000") ? "1111" : "0000");
            verify.findViewById(R.id.tv_submit).performClick();
            assertTrue(c[1], AppEnv.waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()), 20000));
        }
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

    /** The code the server sent for this screen (its resend button locks once the server has answered). */
    private static String smsCode(StubServer server, Activity screen, String phone) throws Exception {
        AppEnv.waitFor(() -> !screen.findViewById(R.id.tv_get_again).isEnabled(), 20000);
        return server.lastSmsCode(phone);
    }

    private static void enterCode(Activity screen, String code) {
        int[] ids = {R.id.et_number_1, R.id.et_number_2, R.id.et_number_3, R.id.et_number_4};
        for (int i = 0; i < 4; i++) ((EditText) screen.findViewById(ids[i])).setText(code.substring(i, i + 1));
    }
}
