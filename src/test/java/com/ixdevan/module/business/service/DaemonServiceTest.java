package com.ixdevan.module.business.service;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.DZDaemonService;
import com.ixdevan.module.business.bean.GPSUpload;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaemonServiceTest {

    private static boolean received(StubServer server, String path, String field, double lat) {
        synchronized (server) {
            for (JSONObject g : server.getState().gps()) {
                JSONObject where = "gps".equals(field) ? g.getJSONObject("gps") : g;
                if (path.equals(g.getString("path")) && where != null && where.getDoubleValue("lat") == lat) return true;
            }
            return false;
        }
    }

    /** Upload queue: points handed to the daemon are posted one by one, an old-protocol point wrapped with its head, a new one as built. */
    @Test
    public void queuedPointsPostedByProtocol() throws Exception {
        StubServer server = AppEnv.start();
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().get();
        DZDaemonService remote = DZDaemonService.Stub.asInterface(daemon.onBind(new Intent()));
        GPSUpload old = new GPSUpload();
        old.setUserGPSOld(1);
        old.setGpsUploadUrl(server.getBaseUrl() + "lbs-server/m/v1/gps/vehicleUploadGps");
        old.setHeadJson("{\"imei\":\"Q1\"}");
        old.setBodyJson("{\"cid\":5001,\"phone\":\"13800000001\",\"lat\":38.51,\"lon\":121.5}");
        GPSUpload v1 = new GPSUpload();
        v1.setUserGPSOld(0);
        v1.setGpsUploadUrl(server.getBaseUrl() + "dzcx_cz/m/v1/gps/uploadGpsInfoV1");
        v1.setBodyJson("{\"body\":{\"gps\":{\"lat\":38.52,\"lon\":121.5}},\"head\":{\"imei\":\"Q1\"}}");
        remote.uploadGpsData(old);
        remote.uploadGpsData(v1);
        assertTrue(AppEnv.waitFor(() -> received(server, "lbs-server/m/v1/gps/vehicleUploadGps", "", 38.51)
                && received(server, "m/v1/gps/uploadGpsInfoV1", "gps", 38.52), 10000));
        daemon.onDestroy();
    }
}
