/*
 * Writes info-level logcat lines under one fixed tag, but only while PushManager.isDebugMode is
 * true.
 */
package com.torrofen.push.store

import android.util.Log
import com.torrofen.push.PushManager

object PushLogger {
    fun logInfo(message: String) {
        if (PushManager.isDebugMode) {
            Log.i("DZCX-SDK:push", message)
        }
    }
}
