package com.torretro.dazhongcx.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationFeed;
import com.ixdevan.module.business.service.DaemonService;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    @After
    public void clearFeed() {
        LocationFeed.clear();
    }

    /** B1: a fix fed to the location device reaches the server as this driver's GPS upload (AppService -> LocationManager -> DaemonService -> GpsUploadThread); the push device id broadcast is kept. */
    @Test
    public void fedFixIsUploaded() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        AppEnv.connectPush();
        Application app = RuntimeEnvironment.getApplication();
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class), daemon.onBind(new Intent()));
        LocationFeed.feed(38.9215, 121.6311);
        // as in a new process: a location client an earlier test started has lost its ticks with that test's looper
        org.robolectric.util.ReflectionHelpers.setStaticField(com.ixdevan.module.base.cache.LocationManager.class, "instance", null);
        org.robolectric.android.controller.ServiceController<AppService> service = Robolectric.buildService(AppService.class).create();
        // the first fix comes before the daemon is bound; the next one, 5 s later, is uploaded
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertTrue(AppEnv.waitFor(() -> {
            synchronized (server) {
                for (JSONObject g : server.getState().gps()) {
                    JSONObject gps = g.getJSONObject("gps"), driver = g.getJSONObject("driver");
                    if ("m/v1/gps/uploadGpsInfoV1".equals(g.getString("path")) && gps.getDoubleValue("lat") == 38.9215
                            && gps.getDoubleValue("lon") == 121.6311 && "13800000001".equals(driver.getString("appPhone"))) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000));

        app.sendBroadcast(new Intent("com.evtarix.action.broadcast.ali.id").putExtra("client_id", "ALI-B1"));
        AppEnv.waitFor(() -> false, 100);
        assertEquals("ALI-B1", com.evtarix.basebusiness.session.PreferenceStore.getInstance().getStringByKey("ali_device_id"));

        service.destroy();   // location stops with the service
        com.amap.api.location.AMapLocationClient client = org.robolectric.util.ReflectionHelpers.getField(
                com.ixdevan.module.base.cache.LocationManager.getInstance(), "locationClient");
        assertFalse(client.isStarted());
    }
}
