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

import com.torretro.dazhongcx.utils.HostConfig;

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
        // HostConfig.saveServerHost stores it under DeveloperHelper.urlKey and replaces the host a test before may have cached
        HostConfig.saveServerHost(server.getBaseUrl());
        bindPahoService();
        return server;
    }

    private static android.app.Application pahoBoundFor;

    /**
     * Hands Paho's MqttService (created by Robolectric) to bindService once per test application: the app's
     * 20 s MQTT check (MqttReconnectManager) may connect during any test, and Robolectric binds unknown services to null.
     */
    private static void bindPahoService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        if (pahoBoundFor != app) {
            pahoBoundFor = app;
            bindPaho(app, org.robolectric.Robolectric.buildService(org.eclipse.paho.android.service.MqttService.class).create().get());
        }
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

    /**
     * A finished, paid trip of the given fare for this driver, made through the server's own calls and
     * the order path's endpoints (booked order: grab, arrive, meter start, meter end, then paid).
     */
    public static String paidOrder(String phone, double fare) throws Exception {
        com.alibaba.fastjson.JSONObject spec = new com.alibaba.fastjson.JSONObject();
        spec.put("orderType", 2);
        String id = start().createOrder(phone, spec).getString("orderId");
        for (String step : new String[]{"grab", "to_pick_customer", "yzc_startTaximeter", "yzc_endTaximeter"}) {
            if (call("m/user/order/" + step, "phone", phone, "orderId", id, "actualPrice", fare).getIntValue("success") != 0) {
                throw new AssertionError(step + " refused");
            }
        }
        server.markPaid(id);
        return id;
    }

    /** A trip of this driver ended at the given fare and waiting for payment (status 9); spec sets order fields (payType ...). */
    public static String finishedOrder(String phone, double fare, com.alibaba.fastjson.JSONObject spec) throws Exception {
        spec.put("orderType", 2);
        String id = start().createOrder(phone, spec).getString("orderId");
        for (String step : new String[]{"grab", "to_pick_customer", "yzc_startTaximeter", "yzc_endTaximeter"}) {
            if (call("m/user/order/" + step, "phone", phone, "orderId", id, "actualPrice", fare).getIntValue("success") != 0) {
                throw new AssertionError(step + " refused");
            }
        }
        return id;
    }

    /** Signs in (adding the driver if new) and returns an order (booked unless spec says) made by createOrder and grabbed through the grab endpoint. */
    public static String grabbedOrder(String phone, com.alibaba.fastjson.JSONObject spec) throws Exception {
        if (start().getState().driver(phone) == null) server.addDriver(phone, "123456", true);
        login(phone, "123456");
        spec.putIfAbsent("orderType", 2);
        String id = server.createOrder(phone, spec).getString("orderId");
        if (call("m/user/order/grab", "phone", phone, "orderId", id).getIntValue("success") != 0) throw new AssertionError("grab refused");
        return id;
    }

    /**
     * Pairs one Bluetooth device of this major class (1536 printer, 7936 POS) with the enabled adapter
     * and returns the socket the app will connect to (Robolectric hands every RFCOMM request the same
     * one) with the device stand-in on its other end, started.
     */
    public static com.torretro.stubdevice.BluetoothPos pairBluetooth(int majorClass, com.torretro.stubdevice.BluetoothPos device) throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        android.bluetooth.BluetoothDevice d = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(d).setBluetoothClass(org.robolectric.util.ReflectionHelpers.callConstructor(android.bluetooth.BluetoothClass.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, majorClass)));
        shadowOf(adapter).setBondedDevices(java.util.Collections.singleton(d));
        org.robolectric.util.ReflectionHelpers.setStaticField(org.robolectric.shadows.ShadowBluetoothDevice.class, "bluetoothSocket", null);
        org.robolectric.shadows.ShadowBluetoothSocket socket = shadowOf(d.createRfcommSocketToServiceRecord(java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        org.robolectric.util.ReflectionHelpers.setField(socket, "inputStream", device.appInput);
        org.robolectric.util.ReflectionHelpers.setField(socket, "outputStream", device.appOutput);
        device.start();
        return device;
    }

    /** Runs the app's next start of this service (Robolectric only records starts), as Android would. */
    public static <T extends android.app.Service> T runStartedService(Class<T> cls) throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        final android.content.Intent[] i = new android.content.Intent[1];
        if (!waitFor(() -> (i[0] = shadowOf(app).getNextStartedService()) != null && i[0].getComponent().getClassName().equals(cls.getName()), 10000)) {
            throw new AssertionError("no start of " + cls);
        }
        return org.robolectric.Robolectric.buildService(cls, i[0]).create().startCommand(0, 0).get();
    }

    /** Posts {"body":{k1:v1,...}} to the server stand-in's path, as the app does, and returns its reply. */
    public static com.alibaba.fastjson.JSONObject call(String path, Object... kv) throws Exception {
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        com.alibaba.fastjson.JSONObject env = new com.alibaba.fastjson.JSONObject();
        env.put("body", body);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(start().getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(env.toJSONString().getBytes("UTF-8"));
        return com.alibaba.fastjson.JSON.parseObject(new String(readAll(c.getInputStream()), "UTF-8"));
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * Connects the app's MQTT push as AppService.onCreate does (MqttReconnectManager fetches the config
     * from the server, DZMqttService connects Paho's MqttAndroidClient): Paho's MqttService is created by
     * Robolectric and handed to bindService, which Robolectric does not do on its own. As in a new process,
     * the event bus starts empty (screens an earlier test left registered get no pushes) and an earlier
     * test's connection is shut down. Waits until connected.
     */
    public static void connectPush() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.eclipse.paho.android.service.MqttService mqtt = org.robolectric.Robolectric.buildService(
                org.eclipse.paho.android.service.MqttService.class).create().get();
        bindPaho(app, mqtt);
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        com.torrofen.push.PushManager.stopMqtt();
        // a config fetch an earlier test left unanswered (its reply was queued on a looper since reset) would block every later fetch
        com.evtarix.basebusiness.session.MqttReconnectManager.getInstance().clearFetching();
        com.evtarix.basebusiness.session.MqttReconnectManager.getInstance().checkReconnect();
        if (!waitFor(() -> com.torrofen.push.PushManager.getMqttConnectStatus() == 2, 15000)) {
            throw new AssertionError("MQTT not connected");
        }
    }

    /** Lets a push connection left by an earlier test bind Paho's MqttService in this test's application (else Robolectric hands it a null binder). */
    public static void servePushBinding() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.eclipse.paho.android.service.MqttService mqtt = org.robolectric.Robolectric.buildService(
                org.eclipse.paho.android.service.MqttService.class).create().get();
        bindPaho(app, mqtt);
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition's last value. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            firePingAlarms();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Fires Paho's MQTT keep-alive alarms that are due, as the device's alarm service would:
     * Robolectric keeps alarms without firing them, and the broker drops a client that never pings.
     */
    private static void firePingAlarms() {
        org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE));
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && a.getTriggerAtMs() <= System.currentTimeMillis() && String.valueOf(
                    shadowOf(a.operation).getSavedIntent().getAction()).startsWith("MqttService.pingSender.")) {
                alarms.fireAlarm(a);
            }
        }
    }

    /** Only for the intent MqttAndroidClient binds with, so other services' bindService calls keep their own binders. */
    private static void bindPaho(android.app.Application app, org.eclipse.paho.android.service.MqttService mqtt) {
        android.content.ComponentName name = new android.content.ComponentName(app, org.eclipse.paho.android.service.MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new android.content.Intent().setComponent(name), name,
                mqtt.onBind(new android.content.Intent()));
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
