package com.torrofen.push

import com.torrofen.push.model.DZPushMessage

/**
 * 推送回调：由使用方实现，在PushManager.init时传入
 */
interface PushCallback {

    /**
     * 初始化阿里云推送等出错
     */
    fun onError(errorCode: String, errorMessage: String)

    /**
     * MQTT连接出错，fatal为true时服务已关闭，不再自动重连
     */
    fun onConnectionError(info: String?, fatal: Boolean)

    /**
     * 消息发送成功
     */
    fun onMessageDelivered(msg: String?)

    /**
     * 收到的原始消息，直接透传
     */
    fun onMessage(extra: String)

    /**
     * 去重后的通知消息
     */
    fun onNotification(msg: DZPushMessage)
}
