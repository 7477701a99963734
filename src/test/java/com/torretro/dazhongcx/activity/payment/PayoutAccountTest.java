package com.torretro.dazhongcx.activity.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.pay.PayActivity;
import com.evtarix.basebusiness.pay.PayHelper;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.wallet.MyWalletActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * M7: the Alipay payout account is bound from the wallet (the 1-fen payment answered paid by the test's own
 * call) and unbound with SMS code and password; the WeChat one likewise from its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayoutAccountTest {
    private static final String PHONE = "13811110008";

    @Test
    public void bindAndUnbindAlipayAndWechat() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver(PHONE, "123456", true);
        server.getState().driver(PHONE).remove("alipay"); // a driver with no Alipay account yet
        AppEnv.login(PHONE, "123456");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        AppEnv.waitFor(() -> false, 500);
        wallet.findViewById(R.id.item_ali_item).performClick();
        AlipayActivity bind = Robolectric.buildActivity(AlipayActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.et_account_name)).setText("张师傅");
        ((EditText) bind.findViewById(R.id.et_alipay_account)).setText("zhang@alipay.example");
        bind.findViewById(R.id.btn_bind).performClick();
        AtomicReference<ShadowActivity.IntentForResult> started = new AtomicReference<>();
        AppEnv.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(bind).getNextStartedActivityForResult();
            if (next != null && PayActivity.class.getName().equals(next.intent.getComponent().getClassName())) started.set(next);
            return started.get() != null;
        }, 20000);
        ShadowActivity.IntentForResult pay = started.get();
        String sign = pay.intent.getStringExtra(PayHelper.EXTRA_DATA);
        server.markPaid(sign.substring(sign.indexOf('=') + 1, sign.indexOf('&')));
        shadowOf(bind).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("extra_memo", "支付成功"));
        Button bindButton = bind.findViewById(R.id.btn_bind);
        assertTrue(AppEnv.waitFor(() -> "已绑定".equals(bindButton.getText().toString()), 20000));

        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView ali = again.findViewById(R.id.item_ali_item).findViewById(R.id.tv_item_text);
        assertTrue(AppEnv.waitFor(() -> "zhang@alipay.example".equals(ali.getText().toString()), 20000));
        again.findViewById(R.id.item_ali_item).performClick();
        AlipayActivity unbind = Robolectric.buildActivity(AlipayActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        unbindWithCode(server, unbind, "alipay_unbind_success", R.string.alipay_unbind_success);
        assertEquals("", AppEnv.call("m/user/account/checkBalance", "phone", PHONE).getString("aliPay"));

        WechatActivity wechat = Robolectric.buildActivity(WechatActivity.class).setup().get();
        ((EditText) wechat.findViewById(R.id.et_account_name)).setText("张师傅");
        ((EditText) wechat.findViewById(R.id.et_wechat_account)).setText("zhang_wx");
        wechat.findViewById(R.id.btn_bind).performClick();
        assertTrue(AppEnv.waitFor(() -> wechat.getString(R.string.wechat_wallet_bind_success).equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals("zhang_wx", AppEnv.call("m/user/account/checkBalance", "phone", PHONE).getString("wxPay"));
        Intent unbindWechat = new Intent().putExtra("isBindWechat", true).putExtra("wechat", "zhang_wx");
        unbindWithCode(server, Robolectric.buildActivity(WechatActivity.class, unbindWechat).setup().get(), "wechat", R.string.wechat_wallet_unbind_success);
        assertEquals("", AppEnv.call("m/user/account/checkBalance", "phone", PHONE).getString("wxPay"));
    }

    private static void unbindWithCode(StubServer server, Activity screen, String what, int doneText) throws Exception {
        screen.findViewById(R.id.tv_sms_code).performClick();
        assertTrue(AppEnv.waitFor(() -> server.lastSmsCode(PHONE) != null, 20000));
        ((EditText) screen.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode(PHONE));
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        screen.findViewById(R.id.btn_unbind).performClick();
        assertTrue(what, AppEnv.waitFor(() -> screen.getString(doneText).equals(ShadowToast.getTextOfLatestToast()), 20000));
    }
}
