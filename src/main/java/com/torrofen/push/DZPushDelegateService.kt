/*
 * Routes incoming push payloads to the app callback. Notification taps are handled at once, and
 * other sources go through one background thread that drops repeated message IDs. handleMessage is
 * the entry point: notification payloads go straight to handleAliNotification, other payloads are
 * tagged with their source and queued on the dispatcher thread, and every non-empty payload is
 * also handed raw to onMessage. Both paths end in notifyCallback, which calls onNotification and
 * then prunes expired rows through the shared PushMessageDao. PushManager.init must run first,
 * because the constructor reads the application context.
 */
package com.torrofen.push

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.torrofen.push.model.DZPushMessage
import com.torrofen.push.model.PushData
import com.torrofen.push.store.PushLogger
import com.torrofen.push.store.PushMessageDao
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * 推送服务
 */
internal class DZPushDelegateService {

    companion object {
        /**
         * Created on first access under a lock, so the process has only one dispatcher thread and
         * one DAO.
         */
        val getInstance: DZPushDelegateService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DZPushDelegateService()
        }
    }


    private val messageStore: PushMessageDao
    private val executor: ExecutorService
    /**
     * Placed between the payload and the source number when a message is queued, and split on
     * again by processMessage. For example, payload P with source 2 is queued as P, then this
     * marker, then 2.
     */
    private val sourceSeparator = "source_@#%_split"
    private var dispatcher = MessageDispatcher()

    init {
        this.messageStore = PushMessageDao(PushManager.appContext)
        this.executor = Executors.newCachedThreadPool()
        // Daemon, so this endlessly blocking thread does not keep the process alive. It must be
        // started here, because enqueue only fills the queue.
        dispatcher.isDaemon = true
        dispatcher.start()
    }

    /**
     *  清空到期的数据
     */
    fun deleteExpiredMessages() {
        // Passes a cutoff of now minus the expiry window. With the default 3600000 ms and now at
        // 10,000,000, the cutoff is 6,400,000.
        messageStore.deleteExpired(System.currentTimeMillis() - PushManager.MSG_EXPIRED_TIME)
    }

    /**
     * 接收到通知本身，直接透传
     */
    fun handleMessage(extra: String, source: Int) {
        if (TextUtils.isEmpty(extra)) {
            return
        }
        // Notification payloads are handled on the caller's thread and skip the msgId check. Every
        // other source is deduplicated on the dispatcher thread.
        if (source == DZPushMessage.SOURCE_ALI_NOTIFYCATION) {
            handleAliNotification(extra)
        } else {
            //MQTT 的推送消息 进入队列排队处理
            dispatcher.enqueue("$extra$sourceSeparator$source")
        }
        try {
            // Runs for every non-empty payload from any source, possibly before the queued copy
            // has been processed.
            PushManager.pushCallback?.onMessage(extra)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun notifyCallback(dzPushMessage: DZPushMessage) {
        try {
            PushLogger.logInfo("现在开始把消息进行回调处理......")
            PushManager.pushCallback?.onNotification(dzPushMessage)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after the callback's try block, so an exception thrown by the callback does not
        // skip the pruning.
        deleteExpiredMessages()
    }

    private fun handleAliNotification(extra: String) {
        PushLogger.logInfo("接收到  通知是：$extra")
        // Reads extras as a string field, whereas the queued path reads it as a JSON object and
        // serialises it again.
        val extras = JSONObject.parseObject(extra).getString("extras")
        //通知同意回调处理
        val dzPushMessage = DZPushMessage()
        dzPushMessage.source = DZPushMessage.SOURCE_ALI_NOTIFYCATION
        dzPushMessage.extras = extras
        dzPushMessage.operation = DZPushMessage.OPERATION_NOTIFICATION_OPENED
        dzPushMessage.receivedTime = System.currentTimeMillis()
        notifyCallback(dzPushMessage)
    }


    private fun getSourceName(source: String): String {
        return if ("1" == source) {
            "阿里云推送"
        } else "MQTT推送"
    }

    /**
     * 使用一个阻塞队列逐条处理推送消息
     */
    private inner class MessageDispatcher : Thread() {

        //运行标记位
        private var running = true
        private val mQueue by lazy { LinkedBlockingDeque<String>()  }

        override fun run() {
            super.run()
            // take blocks while the queue is empty, so the loop only advances when a message
            // arrives.
            while (running) {
                takeAndProcess()
            }
        }

        fun enqueue(message: String) {
            mQueue.put(message)
        }

        /**
         * 从队列读取数据
         */
        private fun takeAndProcess() {
            // Catching here keeps a failed take from ending the thread.
            try {
                val message = mQueue.take()
                if (message != null) {
                    processMessage(message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 通过DAO 类，先检查消息ID是否已经存在，不存在则下发给下游
         */
        private fun processMessage(message: String) {
            try {
                PushLogger.logInfo("接收到  推送是：$message")
                val splits = message.split(sourceSeparator)
                val extras = JSONObject.parseObject(splits[0]).getJSONObject("extras")
                val msgId = extras.getString("msgId")
                PushLogger.logInfo("接收到 " + getSourceName(splits[1]) + " 推送 messageId ：" + msgId)

                // The msgId is stored before the callback runs, so a later copy of the same
                // message is dropped even if delivery threw. Any parse failure above lands in the
                // catch, and the message is discarded.
                if (messageStore.hasMessage(msgId)) {
                    PushLogger.logInfo("接收到 " + getSourceName(splits[1]) + " 推送 检测到本地数据库已经有相同的msgId,不做处理..... ")
                } else {
                    PushLogger.logInfo("接收到 " + getSourceName(splits[1]) + " 推送 下发给下游......")
                    messageStore.insertMessage(PushData(msgId, System.currentTimeMillis()))
                    val dzPushMessage = DZPushMessage()
                    dzPushMessage.messageId = msgId
                    // splits[1] is the source number that handleMessage appended, e.g. "2".
                    dzPushMessage.source = Integer.parseInt(splits[1])
                    val ext = extras.toString()
                    dzPushMessage.extras = ext
                    dzPushMessage.operation = DZPushMessage.OPERATION_MESSAGE_RECEIVED
                    dzPushMessage.receivedTime = System.currentTimeMillis()
                    notifyCallback(dzPushMessage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

}
