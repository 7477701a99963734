/*
 * Stores push message ids with a timestamp in t_p, lets callers ask whether an id is already
 * stored, and removes entries at or before a cutoff time. Every public method runs inside the same
 * private lock, so calls from different threads on one instance run one at a time. The database
 * comes from a PushDbHelper owned by this instance.
 */
package com.torrofen.push.store

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.torrofen.push.db.PushDbHelper
import com.torrofen.push.model.PushData

class PushMessageDao(context: Context) {
    private val lock = Any()
    private val dbHelper: PushDbHelper = PushDbHelper(context)


    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails. Repeated ids are all stored,
     * because message_id has no unique constraint.
     */
    fun insertMessage(pushData: PushData): Long {
        synchronized(lock) {
            val database = dbHelper.writableDatabase
            val cv = ContentValues()
            cv.put("time", pushData.time)
            cv.put("message_id", pushData.id)
            PushLogger.logInfo("插入一条推送消息 ID: ${pushData.id}")
            return database.insert("t_p", null, cv)
        }

    }

    fun hasMessage(messageId: String): Boolean {
        var has = false
        synchronized(lock) {
            val database = dbHelper.readableDatabase
            var cursor: Cursor? = null
            try {
                cursor = database.query(
                    "t_p",
                    arrayOf("message_id"),
                    "message_id=?",
                    arrayOf(messageId),
                    null,
                    null,
                    null,
                    null
                )
                // Any matching row, even several with the same id, makes the result true. A query
                // exception is printed and leaves the result false.
                if (cursor != null && cursor.count > 0) {
                    has = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            PushLogger.logInfo("检查消息 ID: $messageId 是否存在数据库中：$has")
        }
        return has

    }

    /**
     * Works in two phases. First it collects the message_id of every row whose time is at or below
     * expiredTime. Then it deletes by those ids. For example, with expiredTime 1000, ids stored at
     * times 900 and 1000 are deleted, while one stored only at 1001 stays.
     */
    fun deleteExpired(expiredTime: Long) {
        synchronized(lock) {
            val database = dbHelper.readableDatabase
            val list = ArrayList<String>()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("select * from t_p where time<=$expiredTime", null)
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(cursor.getColumnIndex("message_id")))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            PushLogger.logInfo("查询过期的消息推送大小  ${list.size}")
            if (list.size > 0) {
                val startTime = System.currentTimeMillis()
                PushLogger.logInfo("开始删除掉过期的message $startTime")
                try {
                    // The single transaction makes the deletes all-or-nothing. If any delete
                    // throws, endTransaction runs without setTransactionSuccessful, every delete
                    // is rolled back and the exception propagates.
                    database.beginTransaction()
                    for (iterator in list.iterator()) {
                        database.delete("t_p", "message_id=?", arrayOf(iterator))
                        PushLogger.logInfo("删除掉过期的message Id:$iterator")
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                list.clear()
                PushLogger.logInfo("删除掉过期的message 耗时 ${System.currentTimeMillis() - startTime}毫秒")
            }
        }

    }
}
