/*
 * Holds at most one DZMqttService behind a lock and forwards start, stop, config, status and
 * error-report calls to it.
 */
package com.torrofen.push.mqtt

import com.torrofen.push.model.DZMqttConfig

object MqttServiceManager {
    private val lock = Any()
    private var service: DZMqttService? = null

    fun startService(config: DZMqttConfig): Long {
        // stopService takes the lock itself, so it runs before this block rather than inside it.
        stopService()
        synchronized(lock) {
            service = DZMqttService(config)
            return service!!.mMqttServiceId
        }
    }

    fun getDZMqttConfig(): DZMqttConfig? {
        synchronized(lock) {
            return service?.mConfig
        }
    }

    fun stopService() {
        synchronized(lock) {
            service?.apply {
                shutdown()
            }
        }
    }

    fun getMqttConnectStatus():Int{
        synchronized(lock) {
            // Returns 0 when no service exists; a stopped service stays referenced and reports 3.
            return service?.connectStatus ?: 0
        }
    }

     fun reportError(info: String?){
        synchronized(lock) {
            service?.apply {
                (this as DZMqttService).reportError(info)
            }
        }
    }
}
