package com.torretro.dazhongcx.module.order.ymfpay;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class YmPayActivityTest {
    static final String PHONE = "13900001513";

    /** The text of the QR code the page shows, once it shows one. */
    static String qrText(YmPayActivity a) throws Exception {
        ImageView qr = a.findViewById(R.id.iv_qr);
        final String[] text = new String[1];
        assertTrue(AppEnv.waitFor(() -> (text[0] = decode(qr)) != null, 10000));
        return text[0];
    }

    private static String decode(ImageView qr) {
        if (!(qr.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception notYet) {
            return null;
        }
    }

    /**
     * W12 (QR): the page shows the fare and a QR of the server's pay URL; leaving while unpaid closes
     * the page with the order still unpaid; once the passenger has paid, leaving shows the paid dialog.
     */
    @Test
    public void qrPaidAndUnpaid() throws Exception {
        StubServer server = AppEnv.start();
        if (server.getState().driver(PHONE) == null) server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.finishedOrder(PHONE, 28, new JSONObject());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), YmPayActivity.class).putExtra("orderId", id);
        YmPayActivity a = Robolectric.buildActivity(YmPayActivity.class, i).setup().get();
        String url = qrText(a);
        String payId = url.substring(url.lastIndexOf('/') + 1);
        assertEquals(server.getBaseUrl() + "pay/" + payId, url);
        assertEquals("28.0", ((android.widget.TextView) a.findViewById(R.id.tv_money)).getText().toString());
        a.onBackPressed();
        assertTrue(AppEnv.waitFor(a::isFinishing, 10000));
        assertEquals(9, server.getState().order(id).getIntValue("status"));

        YmPayActivity b = Robolectric.buildActivity(YmPayActivity.class, i).setup().get();
        String payId2 = qrText(b).replaceAll(".*/", "");
        server.markPaid(payId2);
        b.onBackPressed();
        assertTrue(AppEnv.waitFor(() -> b.getFragmentManager().findFragmentByTag("dialogFragment") != null, 10000));
        assertFalse(b.isFinishing());
        assertEquals(2, server.getState().order(id).getIntValue("status"));
    }
}
