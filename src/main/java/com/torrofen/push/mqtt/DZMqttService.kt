/*
 * Manages one MQTT connection built from a DZMqttConfig, and constructing an instance at once
 * creates a Paho Android client and starts an asynchronous connect. Connect results arrive in
 * ConnectListener, while messages, lost connections and deliveries arrive in MqttCallbackHandler.
 * Both handlers update a shared status field that gates reconnect scheduling and is exposed as an
 * integer through connectStatus. Incoming payloads are decoded as UTF-8 and forwarded to
 * DZPushDelegateService unless the topic signals an invalid token. An error whose reason code is
 * in the fatal list, or the token notice, goes through reportError, which shuts the instance down
 * for good and notifies PushManager's callback.
 */
package com.torrofen.push.mqtt

import android.os.CountDownTimer
import com.torrofen.push.DZPushDelegateService
import com.torrofen.push.PushManager
import com.torrofen.push.store.PushLogger
import com.torrofen.push.model.DZMqttConfig
import com.torrofen.push.model.DZPushMessage
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

/**
 * 负责mqtt的连接和消息收发
 */
class DZMqttService (config: DZMqttConfig) {

    /**
     * Replaced by each initAndConnect call and set to null by closeClient, so every use goes
     * through a null check.
     */
    private var mqttClient: MqttAndroidClient? = null
    private var connectOptions: MqttConnectOptions? = null
    private var reconnectTimer: CountDownTimer? = null
    private var deliveryCount = 0
    private var errorCount = 0
    /**
     * Drives reconnect gating, since scheduleReconnect refuses to run while CONNECTING or
     * SHUT_DOWN, and connectStatus turns its ordinal into the public status code.
     */
    private var status: ConnectStatus = ConnectStatus.UN_CONNECT
    /**
     * Creation time in milliseconds, used as this instance's id; MqttServiceManager returns it
     * from startService, and fatal error reports include it.
     */
    var mMqttServiceId = 0L

    /**
     * Cleared by shutdown, so a null value after construction means this instance has been shut
     * down.
     */
    var mConfig: DZMqttConfig? = null

    init {
        this.status = ConnectStatus.UN_CONNECT
        this.mMqttServiceId = System.currentTimeMillis()
        this.mConfig = config
        initAndConnect()
    }

    /**
     * 连接MQtt
     */
    private fun initAndConnect() {
        PushLogger.logInfo("DZMqttService 开始初始化MQTTAndoridClient---")
        val mqttConnectOptions = MqttConnectOptions()

        // Without a clean session the broker keeps the session and subscriptions for this clientId
        // between connections.
        mqttConnectOptions.setCleanSession(false)
        // Both values are in seconds: a connect attempt waits up to 15 s, and a ping is due after
        // 3 s without traffic.
        mqttConnectOptions.setConnectionTimeout(15)
        mqttConnectOptions.setKeepAliveInterval(3)
        // Credentials are pipe-joined; for example accessKey "ak" and instanceId "i1" give the
        // user name "Token|ak|i1", and the password is "RW|" followed by the token.
        mqttConnectOptions.setUserName("Token|" + mConfig?.accessKey + "|" + mConfig?.instanceId)
        mqttConnectOptions.setAutomaticReconnect(true)
        val passWord = "RW|" + mConfig?.token
        mqttConnectOptions.setPassword(passWord.toCharArray())

        this.connectOptions = mqttConnectOptions

        // Tears down any previous client before replacing it, removing its callback first so its
        // events stop reaching this instance; disconnect and close each sit in their own try so a
        // failure in one does not skip the other.
        mqttClient?.let { client ->
            client.setCallback(null)
            client.unregisterResources()
            try {
                client.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                client.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Each attempt creates a new client addressed as plain tcp to endPoint and identified by
        // clientId, which is also the topic subscribed after connecting.
        mqttClient = MqttAndroidClient(PushManager.appContext, "tcp://" + mConfig?.endPoint, mConfig?.clientId)

        mqttClient?.let { client ->
            PushLogger.logInfo("DZMqttService 开始连接MQTT服务---")
            // CONNECTING is set before connect so scheduleReconnect ignores requests while this
            // attempt is pending.
            status = ConnectStatus.CONNECTING
            client.setCallback(MqttCallbackHandler())
            client.registerResources(PushManager.appContext)
            if (!client.isConnected) {
                try {
                    // The connect is asynchronous, so its outcome arrives in ConnectListener; only
                    // exceptions thrown while starting the attempt land in the catch.
                    client.connect(connectOptions, null, ConnectListener())
                } catch (e: Exception) {
                    // Status must leave CONNECTING first, or scheduleReconnect would return
                    // without scheduling; a fatal MqttException has already shut the instance
                    // down, so only non-fatal ones and other exceptions schedule a retry.
                    this.status = ConnectStatus.UN_CONNECT
                    if (e is MqttException) {
                        val result = handleMqttError(e)
                        if (!result) {
                            scheduleReconnect()
                        }
                    } else {
                        scheduleReconnect()
                    }
                    PushLogger.logInfo("--------连接mqtt服务器异常: --------" + e.message)
                }
            } else {
                this.status = ConnectStatus.CONNECTED
            }
        }
    }

    /**
     * Retries initAndConnect after a one-shot CountDownTimer of 3000 ms with ignored 1000 ms
     * ticks; any earlier timer is cancelled, so at most one is pending.
     */
    private fun scheduleReconnect() {
        if (status == ConnectStatus.SHUT_DOWN) {
            return
        }
        if (status == ConnectStatus.CONNECTING) {
            return
        }

        if (reconnectTimer != null) {
            reconnectTimer!!.cancel()
        }
        // Marked CONNECTING at once so further calls during the 3 s wait are ignored.
        status = ConnectStatus.CONNECTING
        reconnectTimer = object : CountDownTimer((1000 * 3).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Re-checked at expiry because shutdown may have run during the wait.
                if (status == ConnectStatus.SHUT_DOWN) {
                    return
                }
                initAndConnect()
            }
        }

        reconnectTimer!!.start()
    }


    /**
     * Returns true when the reason code is in the fatal list, after reportError has shut this
     * instance down. For example, 32103 falls in 32101..32106 and ends the service, while 32109
     * matches nothing, so the method returns false and the caller does its own handling.
     */
    private fun handleMqttError(e: MqttException): Boolean {
        val errorCode = e.reasonCode
        // 以下错误码：关闭服务并通知回调，不再重连
        when (errorCode) {
            in 0..6,
            128,
            in 32000..32002,
            in 32101..32106,
            32111,
            in 32201..32203 -> {
                reportError("Mqtt抛出的异常：" + e.message + "  mMqttServiceId: " + mMqttServiceId)
                return true
            }
            else -> return false
        }

    }

    /**
     * A topic containing tokenInvalidNotice ends the service instead of delivering; any other
     * topic, including a null or empty one, lets a non-null payload through to the delegate tagged
     * as an MQTT source.
     */
    private fun dispatchMessage(topic: String?, payloadContent: String?) {

        if (!topic.isNullOrEmpty()) {
            // token失效：关闭服务并通知回调
            if (topic?.contains("tokenInvalidNotice") == true) {
                val info = "tokenInvalidNotice异常"
                reportError(info)
                return
            }
        }

        payloadContent?.let { content ->
            DZPushDelegateService.getInstance.handleMessage(content, DZPushMessage.SOURCE_MQTT_MESSAGE)
        }
    }

    /**
     * Returns the status ordinal (UN_CONNECT 0, CONNECTING 1, CONNECTED 2, SHUT_DOWN 3), except
     * that a client found disconnected while not CONNECTING reports 3; for example, status
     * CONNECTED with a dropped link returns 3, not 2.
     */
    val connectStatus: Int
        get() {
            if (status != ConnectStatus.CONNECTING && mqttClient != null && !mqttClient!!.isConnected) {
                return 3
            }
            return status.ordinal
        }


    private fun isConnected(): Boolean {
        return mqttClient?.isConnected ?: false
    }

    /**
     * Shuts down first, then calls onConnectionError with true, the flag used for errors that end
     * the service; the non-fatal paths pass false.
     */
    fun reportError(info: String?) {
        shutdown()
        PushManager.pushCallback?.apply {
            onConnectionError(info, true)
        }
    }


    /**
     * Runs only once, and later calls return at once; setting SHUT_DOWN also blocks
     * scheduleReconnect and the onFinish of any pending timer.
     */
    fun shutdown() {
        if (status == ConnectStatus.SHUT_DOWN) {
            return
        }

        mConfig = null

        status = ConnectStatus.SHUT_DOWN

        closeClient(true)
    }

    @Synchronized
    private fun closeClient(closeConnection: Boolean) {
        mqttClient?.apply {
            try {
                setCallback(null)
                unregisterResources()
                disconnect()
                if (closeConnection) {
                    close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        mqttClient = null
        reconnectTimer?.cancel()
    }

    /**
     * Order matters because connectStatus, and through it MqttServiceManager, exposes these
     * ordinals as integers, so reordering changes the reported codes.
     */
    private enum class ConnectStatus {
        UN_CONNECT, // 未链接
        CONNECTING, // 正在链接
        CONNECTED,  // 已成功链接
        SHUT_DOWN   // 正在关闭链接
    }

    private inner class ConnectListener : IMqttActionListener {

        override fun onSuccess(asyncActionToken: IMqttToken?) {
            this@DZMqttService.status = ConnectStatus.CONNECTED
            PushLogger.logInfo("--------连接mqtt服务器回调成功--------")
            // 订阅本客户端的消息主题（主题即clientId），否则标准MQTT服务器不会投递消息
            mqttClient?.subscribe(mConfig?.clientId, 1)
        }

        override fun onFailure(asyncActionToken: IMqttToken?, t: Throwable?) {
            // A failure reported while the client is connected is ignored, and status is left
            // unchanged.
            if (isConnected()) {
                PushLogger.logInfo("--------IMqttActionListener onFailure  已经连接客户机：--------")
                return
            }

            PushLogger.logInfo("--------连接mqtt服务器MyIMqttActionListener：--------" + t?.localizedMessage)
            this@DZMqttService.status = ConnectStatus.UN_CONNECT

            // Fatal codes have already shut the service down inside handleMqttError; any other
            // failure goes to the callback with false, and this listener schedules no retry.
            if ((t != null) && (t is MqttException) && handleMqttError(t)) {
                return
            }
            PushManager.pushCallback?.apply {
                onConnectionError(t?.localizedMessage, false)
            }
        }
    }

    /**
     * MQTT 接收消息回调
     */
    private inner class MqttCallbackHandler : MqttCallbackExtended {

        // 自动重连成功：重新订阅本客户端的消息主题（首次连接在 ConnectListener.onSuccess 中订阅），
        // 丢失会话的服务器不再保留原来的订阅
        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            if (reconnect) {
                mqttClient?.subscribe(mConfig?.clientId, 1)
            }
        }

        // 接收消息
        override fun messageArrived(topic: String?, message: MqttMessage?) {
            PushLogger.logInfo("--------接收消息主题 : ：--------$topic")

            // Called when a message arrives from the server that matches any subscription made by the client
            if (message != null) {
                // A null message or null payload is dropped; otherwise the payload bytes are
                // decoded as UTF-8 before dispatch.
                val qos = message.qos
                PushLogger.logInfo("--------消息Qos ：--------$qos")

                message.payload?.let {
                    val payloadContent = String(it, Charsets.UTF_8)
                    PushLogger.logInfo("--------接收消息内容 : ：--------$payloadContent")

                    dispatchMessage(topic, payloadContent)
                }
            }
        }


        override fun connectionLost(cause: Throwable?) {
            // Called when the connection to the server is lost.
            PushLogger.logInfo("--------MyMQttCallback connectionLost：--------" + cause?.message)
            // Handled the same way as onFailure: fatal codes shut the service down, and others are
            // reported with false without any reconnect scheduled here.
            if ((cause != null) && (cause is MqttException) && handleMqttError(cause)) {
                return
            }
            PushManager.pushCallback?.apply {
                onConnectionError(cause?.message, false)
            }
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {
            if (null != token) {
                // Resets deliveryCount on each completed delivery; onMessageDelivered fires only
                // while errorCount is a multiple of 10, and an exception from it is caught, so the
                // messageId is still logged.
                deliveryCount = 0
                try {
                    if (errorCount % 10 == 0) {
                        PushManager.pushCallback?.apply {
                            onMessageDelivered(token.message?.toString())
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                PushLogger.logInfo("--------发送成功的messageId：--------" + token.messageId)
            }
        }
    }
}
