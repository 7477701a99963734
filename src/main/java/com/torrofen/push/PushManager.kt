/*
 * Holds process-wide push state and exposes static entry points that forward to the MQTT service
 * manager, the cloud push SDK and DZPushDelegateService. init must be called first, because
 * appContext throws until a context is stored. Both initAliPush and the construction of the
 * delegate service depend on that context.
 */
package com.torrofen.push

import android.content.Context
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.torrofen.push.model.DZMqttConfig
import com.torrofen.push.mqtt.MqttServiceManager
import com.torrofen.push.store.PushLogger

/**
 * 推送管理层
 */
class PushManager {

    companion object {

        /**
         * Set only by init, and read by every appContext access.
         */
        private var contextRef: Context? = null
        private var callbackRef: PushCallback? = null
        private var debugFlag = false

        /**
         * Expiry window in milliseconds, where 3600000 is one hour. Any code can read it, but only
         * this companion can set it.
         */
        var MSG_EXPIRED_TIME = 3600000L
            private set

        /**
         * Throws NullPointerException, rather than returning null, when init has not run.
         */
        @JvmStatic
        val appContext: Context get() = contextRef ?: throw NullPointerException()

        @JvmStatic
        val pushCallback get() = callbackRef

        @JvmStatic
        val isDebugMode get() = debugFlag

        /**
         * 初始化
         */
        @JvmStatic
        fun init(context: Context, debugMode: Boolean, pushCallback: PushCallback) {
            contextRef = context
            debugFlag = debugMode
            callbackRef = pushCallback
        }

        /**
         * 启动Mqtt服务
         */
        @JvmStatic
        fun startMqtt(dzMqttConfig: DZMqttConfig) {
            MqttServiceManager.startService(dzMqttConfig)
        }

        /**
         * 上报配置错误的信息
         */
        @JvmStatic
        fun bindAccount(activityName: String) {
            // Forwards the given name unchanged to MqttServiceManager.reportError.
            MqttServiceManager.reportError(activityName)
        }

        /**
         * 停止Mqtt服务
         */
        @JvmStatic
        fun stopMqtt() {
            MqttServiceManager.stopService()
        }

        /**
         * 初始化阿里推送
         */
        @JvmStatic
        fun initAliPush() {
            PushLogger.logInfo("开始初始化阿里云推送")
            try {
                PushServiceFactory.init(appContext)
                val pushService = PushServiceFactory.getCloudPushService()
                pushService.setDebug(false)
                // The registration result arrives later through this callback, so initAliPush
                // returns before success or failure is known.
                pushService.register(appContext, object : CommonCallback {

                    override fun onSuccess(response: String) {
                        val deviceId = pushService.deviceId
                        PushLogger.logInfo("阿里云推送 初始化成功：$response deviceId--->$deviceId")
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        // Failures go to the app callback, if one was passed to init, and also to
                        // the log.
                        pushCallback?.onError(errorCode, errorMessage)
                        PushLogger.logInfo("阿里云推送 初始化失败 errorCode->$errorCode    errorMessage-->$errorMessage")
                    }
                })
            } catch (e: Exception) {
                // Synchronous errors, including the exception from appContext when init has not
                // run, are reported with code -1. The message is empty when the exception has
                // none.
                pushCallback?.onError("-1", e.message ?: "")
                PushLogger.logInfo("阿里云推送 初始化注册异常：" + e.message)
            }
        }

        /**
         * 通知回调，清空本地数据库的过期数据
         */
        @JvmStatic
        fun deleteExpiredMessages() {
            // The first call here creates the delegate service, which starts its dispatcher
            // thread.
            DZPushDelegateService.getInstance.deleteExpiredMessages()
        }

        /**
         * Reads the device id straight from the SDK, without checking that initAliPush has run or
         * succeeded.
         */
        @JvmStatic
        val aliPushDeviceId: String
            get() = PushServiceFactory.getCloudPushService().deviceId

        @JvmStatic
        val mqttConnectStatus get() = MqttServiceManager.getMqttConnectStatus()

        @JvmStatic
        fun getDZMqttConfig() = MqttServiceManager.getDZMqttConfig()

    }

}
