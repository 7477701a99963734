package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.activity.account.LoginActivity;
import com.torretro.dazhongcx.yuez.R;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import com.evtarix.baseui.service.UploadPhotoService;
import com.torretro.dazhongcx.app.BaseApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The registration steps after the account, each resumed as a login with registerStep > 0 resumes it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterStepActivityTest {

    /** A new account made through the server's SMS and register endpoints, left at the given registerStep. */
    public static StubServer account(String phone, int registerStep) throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.call("dzcx_cz/nm/sCode/get", "phone", phone);
        AppEnv.call("dzcx_cz/premier/app/register/registerAccount/v1", "phone", phone, "code", server.lastSmsCode(phone), "password", "123456");
        server.getState().driver(phone).put("registerStep", registerStep);
        return server;
    }

    /** Signs in on the login screen; returns what it starts. */
    public static Intent loginIntent(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppEnv.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 15000));
        return next[0];
    }

    /** Signs in on the login screen and starts the screen it opens (the photo step's upload service bound as Android would). */
    static Activity loginOpens(String phone) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, UploadPhotoService.class),
                Robolectric.buildService(UploadPhotoService.class).create().get().onBind(null));
        Intent[] next = {loginIntent(phone)};
        return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
    }

    /** Lays the list out and taps its row. */
    static void tapRow(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Runs the screen the step started for a result, taps its row, and hands the result back. */
    static void pickFromStarted(Activity host, int row) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_list);
        assertTrue(AppEnv.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row, 10000));
        tapRow(list, row);
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The start of the given screen within the wait, or null (Robolectric lists every start, so earlier ones are skipped). */
    static Intent started(Activity from, Class<?> screen) throws Exception {
        Intent[] i = new Intent[1];
        return AppEnv.waitFor(() -> (i[0] = shadowOf(from).getNextStartedActivity()) != null
                && screen.getName().equals(i[0].getComponent().getClassName()), 15000) ? i[0] : null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** R2: city from the server's list, company and sub-company picked from its lists, name and ID number → saved, car step shown; a malformed ID number gets the server's message under the field. */
    @Test
    public void basicInfoSaved() throws Exception {
        StubServer server = account("13700000021", 2);
        Activity steps = loginOpens("13700000021");
        assertTrue(steps instanceof RegisterStepActivity);
        AppEnv.waitFor(() -> !text(steps, R.id.tv_business).isEmpty(), 10000);
        assertEquals("大连第一出租汽车公司", text(steps, R.id.tv_business));
        steps.findViewById(R.id.tv_city).performClick();
        AppEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
        PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(cities.getContentView().findViewById(R.id.rv_list), 1);
        AppEnv.waitFor(() -> "沈阳出租集团".equals(text(steps, R.id.tv_business)), 10000);
        assertEquals("沈阳市", text(steps, R.id.tv_city));
        steps.findViewById(R.id.tv_business).performClick();
        // A pull-to-refresh reloads the company list, which keeps its one divider.
        BusinessActivity business = Robolectric.buildActivity(BusinessActivity.class, shadowOf(steps).peekNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = business.findViewById(R.id.rv_list);
        assertTrue(AppEnv.waitFor(() -> rows.getAdapter() != null, 10000));
        RecyclerView.Adapter<?> loaded = rows.getAdapter();
        business.onRefresh();
        assertTrue(AppEnv.waitFor(() -> rows.getAdapter() != loaded, 10000));
        assertEquals(1, rows.getItemDecorationCount());
        pickFromStarted(steps, 0);
        steps.findViewById(R.id.tv_child_business).performClick();
        AppEnv.waitFor(() -> shadowOf(steps).peekNextStartedActivityForResult() != null, 10000);
        pickFromStarted(steps, 0);
        assertEquals("和平分公司", text(steps, R.id.tv_child_business));
        ((EditText) steps.findViewById(R.id.et_name)).setText("张三");
        ((EditText) steps.findViewById(R.id.et_id_card)).setText("2102021980");
        steps.findViewById(R.id.tv_next).performClick();
        assertTrue(AppEnv.waitFor(() -> steps.findViewById(R.id.tv_driving_error).isShown(), 10000));
        assertEquals("身份证号格式不正确", text(steps, R.id.tv_driving_error));
        ((EditText) steps.findViewById(R.id.et_id_card)).setText("21020219800101123X");
        assertFalse(steps.findViewById(R.id.tv_driving_error).isShown());
        steps.findViewById(R.id.tv_next).performClick();
        JSONObject d = server.getState().driver("13700000021");
        AppEnv.waitFor(() -> d.getIntValue("registerStep") == 3 && steps.findViewById(R.id.et_car_number) != null, 10000);
        assertEquals("张三", d.getString("name"));
        assertEquals("21020219800101123X", d.getString("idNumber"));
        assertEquals("沈阳市", d.getString("city"));
        assertEquals(2001, d.getIntValue("companyId"));
        assertTrue(steps.findViewById(R.id.et_car_number).isShown());
    }

    /** R3: plate, licence, brand and model from the server's list → saved, the photo step shown; a short plate is refused with the server's message. */
    @Test
    public void carInfoSaved() throws Exception {
        StubServer server = account("13700000031", 3);
        Activity steps = loginOpens("13700000031");
        ((EditText) steps.findViewById(R.id.et_car_number)).setText("辽B123");
        ((EditText) steps.findViewById(R.id.et_running)).setText("LSV123456");
        steps.findViewById(R.id.tv_car_brand).performClick();
        AppEnv.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list), 1);
        assertEquals("丰田", text(steps, R.id.tv_car_brand));
        steps.findViewById(R.id.tv_car_type).performClick();
        pickFromStarted(steps, 0);
        assertEquals("凯美瑞", text(steps, R.id.tv_car_type));
        steps.findViewById(R.id.tv_next).performClick();
        AppEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        assertEquals("车牌号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) steps.findViewById(R.id.et_car_number)).setText("辽B12345");
        steps.findViewById(R.id.tv_next).performClick();
        JSONObject d = server.getState().driver("13700000031");
        AppEnv.waitFor(() -> d.getIntValue("registerStep") == 4 && steps.findViewById(R.id.img_card_front) != null, 10000);
        assertEquals("辽B12345", d.getString("carNumber"));
        assertEquals("丰田", d.getString("vehicleBrand"));
        assertEquals("凯美瑞", d.getString("vehicleType"));
        assertEquals(2, d.getIntValue("carType"));
        assertTrue(steps.findViewById(R.id.img_card_front).isShown());
    }

    /** The device's media store, as far as Android uses it to hand a target-28 app's file:// camera output to the camera. */
    public static class MediaScanner extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
            return out;
        }
    }

    /** R4: six document photos from the camera (one from the gallery) → uploaded as the server reads them, auth info submitted, Alipay step opens. */
    @Test
    public void documentPhotosUploadedAndSubmitted() throws Exception {
        StubServer server = account("13700000041", 4);
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
        Robolectric.setupContentProvider(MediaScanner.class, android.provider.MediaStore.AUTHORITY);
        Activity steps = loginOpens("13700000041");
        int[] slots = {R.id.img_card_front, R.id.img_card_back, R.id.img_card_run, R.id.img_card_drive, R.id.img_card_head, R.id.img_card_body};
        for (int i = 0; i < slots.length; i++) {
            steps.findViewById(slots[i]).performClick();
            View popup = shadowOf(app).getLatestPopupWindow().getContentView();
            popup.findViewById(i == 5 ? R.id.tv_album : R.id.tv_camera).performClick();
            ShadowActivity.IntentForResult started = shadowOf(steps).getNextStartedActivityForResult();
            // the camera or gallery app: writes the picture, answers with it
            java.io.File picture = i == 5 ? new java.io.File(app.getCacheDir(), "gallery.jpg")
                    : BaseApp.getBaseApplication().getUiHelper().getPicFile();
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(steps).receiveResult(started.intent, Activity.RESULT_OK, i == 5 ? new Intent().setData(android.net.Uri.fromFile(picture)) : null);
            String upload = steps.getString(R.string.new_upload_success);
            AppEnv.waitFor(() -> upload.equals(ShadowToast.getTextOfLatestToast()), 10000);
            ShadowToast.reset();
        }
        View finish = steps.findViewById(R.id.tv_finish_register);
        assertTrue(finish.isEnabled());
        finish.performClick();
        AppEnv.waitFor(steps::isFinishing, 10000);
        JSONObject d = server.getState().driver("13700000041");
        assertEquals(5, d.getIntValue("registerStep"));
        for (String k : new String[]{"idCardFrontPhotoUrl", "idCardBackPhotoUrl", "runLicensePhotoUrl", "driverLicensePhotoUrl", "carHeadPhotoUrl", "carBodyPhotoUrl"}) {
            String url = d.getString(k);
            assertEquals(k, 0xFF, new java.net.URL(url).openStream().read()); // the stored file is the JPEG itself
        }
        assertNotNull(started(steps, BindAlipayActivity.class));
    }
}
