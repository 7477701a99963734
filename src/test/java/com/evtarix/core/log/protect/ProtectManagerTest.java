package com.evtarix.core.log.protect;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.core.log.LogService;
import com.evtarix.core.log.protect.service.ProtectService;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.DaemonService;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.dazhongcx.service.AppService;
import com.torretro.dazhongcx.service.CheckOrderService;
import com.torretro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProtectManagerTest {

    /** The text of the first zip the server holds whose entry contains the marker, or null. */
    private static String uploadedLog(StubServer server, String marker) throws Exception {
        for (Object name : AppEnv.call("stub/state").getJSONArray("files")) {
            if (!String.valueOf(name).endsWith(".zip")) continue;
            try (InputStream in = new URL(server.getBaseUrl() + "files/" + name).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
                if (zip.getNextEntry() == null) continue;
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = zip.read(b)) > 0; ) out.write(b, 0, n);
                String text = out.toString("UTF-8");
                if (text.contains(marker)) return text;
            }
        }
        return null;
    }

    /** B3: once storage is allowed the daemon saves the app's logs; a log task uploads them to the server; the protect service restarts the protected services. */
    @Test
    public void logsSavedAndUploadedAndServicesRestarted() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        AppEnv.connectPush();
        Application app = RuntimeEnvironment.getApplication();
        DaemonService daemon = Robolectric.buildService(DaemonService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DaemonService.class), daemon.onBind(new Intent()));
        Robolectric.buildService(AppService.class).create();
        app.sendBroadcast(new Intent("com.evtarix.action.broadcast.storage.permission"));
        AppEnv.waitFor(() -> false, 300);
        String marker = "B3-" + System.nanoTime();
        LogAutoHelper.saveNetworkLogs(marker);
        Thread.sleep(500);

        Intent task = new Intent(app, LogService.class).putExtra(LogService.EXTRA_TASK_ID, "T" + marker);
        Robolectric.buildService(LogService.class, task).create().startCommand(0, 0);
        String[] log = new String[1];
        assertTrue(AppEnv.waitFor(() -> (log[0] = uploadedLog(server, marker)) != null, 10000));
        assertTrue(log[0].contains("\"type\":\"network\""));

        while (shadowOf(app).getNextStartedService() != null) ;
        Robolectric.buildService(ProtectService.class).create().startCommand(0, 0);
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.containsAll(Arrays.asList(CheckOrderService.class.getName(),
                com.torretro.dazhongcx.service.ProtectService.class.getName(), LogService.class.getName())));
    }
}
