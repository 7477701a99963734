package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evtarix.basebusiness.pay.PayActivity;
import com.evtarix.basebusiness.pay.PayHelper;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** R5: Alipay account → bound on the server; the 1-fen check answers unpaid, and the verified result arrives as a push. */
@RunWith(RobolectricTestRunner.class)
public class BindAlipayActivityTest {

    @Test
    public void bindAlipayThenVerifiedByPush() throws Exception {
        StubServer server = RegisterStepActivityTest.account("13700000051", 5);
        Intent resume = RegisterStepActivityTest.loginIntent("13700000051");
        assertEquals(BindAlipayActivity.class.getName(), resume.getComponent().getClassName());
        AppEnv.connectPush();
        BindAlipayActivity screen = Robolectric.buildActivity(BindAlipayActivity.class, resume).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_account)).setText("zhangsan@example.com");
        screen.findViewById(R.id.tv_commit).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        assertTrue(AppEnv.waitFor(() -> (pay[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && PayActivity.class.getName().equals(pay[0].intent.getComponent().getClassName()), 10000));
        assertEquals("zhangsan@example.com", server.getState().driver("13700000051").getJSONObject("alipay").getString("account"));
        // the Alipay SDK cannot reach its app here: the payment screen answers not paid
        PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay[0].intent).setup().get();
        AppEnv.waitFor(payScreen::isFinishing, 15000);
        ShadowToast.reset();
        shadowOf(screen).receiveResult(pay[0].intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
        assertTrue(AppEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(server.getState().driver("13700000051").getJSONObject("alipay").getBooleanValue("verified"));

        String sign = pay[0].intent.getStringExtra(PayHelper.EXTRA_DATA);
        server.markPaid(sign.replaceAll(".*out_trade_no=([^&]+).*", "$1"));
        assertNotNull(RegisterStepActivityTest.started(screen, FaceCollectionTipActivity.class));
        assertEquals(6, server.getState().driver("13700000051").getIntValue("registerStep"));
    }
}
