package com.evtarix.basebusiness.session;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.cache.NetworkMonitor;
import com.torretro.dazhongcx.component.model.PayOrderInfo;
import com.torretro.dazhongcx.AppEnv;
import com.torretro.stubserver.StubServer;
import com.torrofen.push.PushManager;
import com.torrofen.push.model.DZMqttConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MqttReconnectManagerTest {

    private static Process broker(int port) throws Exception {
        Process p = new ProcessBuilder(new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto", "-p", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/mosquitto-b2.log"))).start();
        Thread.sleep(500);
        return p;
    }

    /** B2: the push connection comes up from the MQTT config the server gives and comes back after the broker restarts; pushes arrive again. */
    @Test
    public void reconnectsAfterBrokerRestart() throws Exception {
        StubServer server = AppEnv.start();
        AppEnv.login("13800000001", "123456");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Process broker = broker(port);
        int old = server.setMqttPort(port);
        try {
            AppEnv.connectPush();
            assertEquals("127.0.0.1:" + port, PushManager.getDZMqttConfig().getEndPoint());
            broker.destroy();
            broker.waitFor();
            assertTrue(AppEnv.waitFor(() -> PushManager.getMqttConnectStatus() == 3, 15000));
            broker = broker(port);
            assertTrue(AppEnv.waitFor(() -> PushManager.getMqttConnectStatus() == 2, 60000));
            JSONObject price = new JSONObject();
            price.put("orderId", "B2");
            price.put("money", "12.00");
            for (int i = 0; i < 10 && EventBus.getDefault().getStickyEvent(PayOrderInfo.class) == null; i++) {
                server.push("13800000001", "orderChangePrice", price); // again while the new subscription is on its way
                AppEnv.waitFor(() -> EventBus.getDefault().getStickyEvent(PayOrderInfo.class) != null, 1000);
            }
            assertEquals("12.00", EventBus.getDefault().getStickyEvent(PayOrderInfo.class).getMoney());
        } finally {
            broker.destroy();
            server.setMqttPort(old);
            PushManager.stopMqtt();
        }
    }

    /**
     * Reconnect decisions: a client still connecting reads "connecting" and a network restore leaves it alone;
     * the network monitor keeps the type it last dispatched and hands it to a new listener (AppService).
     */
    @Test
    public void networkRestoreLeavesConnectingClientAlone() throws Exception {
        AppEnv.login("13800000001", "123456");
        AppEnv.connectPush();
        DZMqttConfig config = PushManager.getDZMqttConfig();
        PushManager.stopMqtt();
        AppEnv.waitFor(() -> false, 300);
        PushManager.startMqtt(config);
        assertEquals(1, PushManager.getMqttConnectStatus());
        MqttReconnectManager.getInstance().onNetworkRestored();
        assertSame(config, PushManager.getDZMqttConfig());
        assertTrue(AppEnv.waitFor(() -> PushManager.getMqttConnectStatus() == 2, 15000));
        PushManager.stopMqtt();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Network wifi = ShadowNetwork.newInstance(7);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(wifi, caps);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onCapabilitiesChanged(wifi, caps);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<Integer> heard = new ArrayList<>();
        NetworkMonitor.getInstance().addListener(heard::add);
        assertEquals(Collections.singletonList(2), heard);
    }
}
