package com.torretro.dazhongcx.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoicePhotoUploadActivityTest {
    static final String PHONE = "13900001519";

    /**
     * W16: from a paid order's detail the invoice page opens at the server's link; the page's file input
     * gets a photo from the gallery; the page uploads it and calls the "android" bridge, which closes
     * the page, and the detail then offers "查看发票". Robolectric's WebView runs no script, so the test
     * does what the page's script does (the POST to m/file/upload and the bridge call).
     */
    @Test
    public void invoicePhotoUploaded() throws Exception {
        StubServer server = AppEnv.start();
        server.addDriver(PHONE, "123456", true);
        AppEnv.login(PHONE, "123456");
        String id = AppEnv.paidOrder(PHONE, 40);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", id)).setup().get();
        TextView button = detail.findViewById(R.id.bt_upload_invoice);
        assertTrue(AppEnv.waitFor(() -> button.getVisibility() == android.view.View.VISIBLE, 10000));
        button.performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        String url = server.getBaseUrl() + "invoice/" + id + "?orderId=" + id + "&isUpload=0";
        assertEquals(url, open.getStringExtra("url"));

        InvoicePhotoUploadActivity page = Robolectric.buildActivity(InvoicePhotoUploadActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection(); // the page the app loads
        assertTrue(served.getContentType().startsWith("text/html"));
        assertTrue(new String(served.getInputStream().readAllBytes(), "UTF-8").contains("type=file"));
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> input = value -> chosen[0] = value;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File photo = File.createTempFile("invoice", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), chosen[0][0]);

        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "dzcx_cz/m/file/upload?busName=invoicePhoto&fileName="
                + photo.getName() + "&orderId=" + id).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(Files.readAllBytes(photo.toPath()));
        assertEquals(200, c.getResponseCode());
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method done = bridge.getClass().getMethod("uploadSuccess");
        done.setAccessible(true);
        done.invoke(bridge);
        assertTrue(page.isFinishing());
        assertEquals(1, shadowOf(page).getResultCode());
        shadowOf(detail).receiveResult(open, 1, shadowOf(page).getResultIntent());
        assertEquals("查看发票", button.getText().toString());
        assertTrue(server.getState().order(id).getString("invoicePhoto").contains("invoicePhoto"));
    }
}
