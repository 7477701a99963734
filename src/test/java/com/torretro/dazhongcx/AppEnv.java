package com.torretro.dazhongcx;

import android.os.Looper;

import com.torretro.dazhongcx.api.login.LoginManager;
import com.torretro.dazhongcx.app.BaseApp;
import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.app.develop.DeveloperHelper;
import com.torretro.stubserver.StubServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import sj.hello_developer.config.DeveloperConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests and the start command share: a mosquitto broker and the server stand-in on
 * 127.0.0.1 (one each per JVM), the app pointed at the server through its own host setting, and a
 * wait that lets the main looper run while the app talks to them.
 */
public final class AppEnv {
    private static StubServer server;
    private static Process broker;

    private AppEnv() {
    }

    /** Starts the broker and the server once, and stores the server URL as the app's host setting. */
    public static synchronized StubServer start() throws Exception {
        if (server == null) {
            int mqttPort = freePort();
            broker = new ProcessBuilder(mosquitto(), "-p", String.valueOf(mqttPort)).redirectErrorStream(true)
                    .redirectOutput(new File("target/mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
            server = new StubServer(new File("stubs/server-data/seed.json"), "127.0.0.1", mqttPort).start(0);
        }
        DeveloperConfig.getInstance().put(BaseApp.getApplicationContext(), DeveloperHelper.urlKey, server.getBaseUrl());
        return server;
    }

    /** Signs in through the app's own LoginManager (the chain LoginActivity runs); returns its answer. */
    public static BaseEntity login(String phone, String password) throws Exception {
        start();
        final AtomicReference<BaseEntity> answer = new AtomicReference<>();
        new LoginManager(BaseApp.getApplicationContext(), answer::set).login(phone, password);
        if (!waitFor(() -> answer.get() != null, 15000)) {
            throw new AssertionError("no login answer");
        }
        return answer.get();
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition's last value. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    private static String mosquitto() {
        return new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
