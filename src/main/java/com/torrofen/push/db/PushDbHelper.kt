/*
 * Opens the SQLite database of push records and creates its single table t_p, which holds an
 * auto-increment id, an integer time and a text message_id.
 */
package com.torrofen.push.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

internal class PushDbHelper(context: Context) : SQLiteOpenHelper(context, "dzcx-push-data.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        createTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Upgrades keep no data: all stored rows are dropped before the table is rebuilt.
        db.execSQL("drop table if exists  t_p")
        createTable(db)
    }

    private fun createTable(database: SQLiteDatabase) {
        database.execSQL("CREATE TABLE \"t_p\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + "\"time\" INTEGER,\"message_id\" TEXT" + ");")
    }
}
