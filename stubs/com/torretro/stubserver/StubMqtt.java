// Stand-in for the company's push backend: publishes the server's pushes to the local MQTT broker.
package com.torretro.stubserver;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the company's push backend: publishes the server's messages ({"extras":{"msgId":...}})
 * to the local MQTT broker (mosquitto on 127.0.0.1), on the driver's own topic, which is the clientId
 * the MQTT config reply gives the app. Every published message is also kept in sent for tests.
 */
public class StubMqtt {
    private final String broker;
    private MqttClient client;
    public final List<String[]> sent = new ArrayList<>();   // {topic, payload, "ok"/"failed: ..."}

    public StubMqtt(String host, int port) {
        this.broker = "tcp://" + host + ":" + port;
    }

    public synchronized boolean publish(String topic, String payload) {
        String[] rec = {topic, payload, "ok"};
        sent.add(rec);
        try {
            if (client == null || !client.isConnected()) {
                if (client != null) try { client.close(); } catch (Exception ignored) { }
                client = new MqttClient(broker, "stubserver-" + System.nanoTime(), new MemoryPersistence());
                MqttConnectOptions opts = new MqttConnectOptions();
                opts.setCleanSession(true);
                opts.setConnectionTimeout(2);
                client.connect(opts);
            }
            MqttMessage m = new MqttMessage(payload.getBytes(StandardCharsets.UTF_8));
            m.setQos(1);
            client.publish(topic, m);
            return true;
        } catch (Exception e) {
            rec[2] = "failed: " + e;
            System.err.println("[stubserver] MQTT publish to " + broker + " failed: " + e);
            return false;
        }
    }

    public synchronized void close() {
        try {
            if (client != null) {
                if (client.isConnected()) client.disconnect();
                client.close();
            }
        } catch (Exception ignored) {
        }
        client = null;
    }
}
