/*
 * Opens a SQLite database of log rows, named log.db unless another name is passed, at schema
 * version 3, and creates the single t_log table with a timestamp, its formatted text, a type, the
 * message and the process and thread ids.
 */
package com.ixdevan.module.business.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LogDatabaseHelper extends SQLiteOpenHelper {

    public LogDatabaseHelper(Context context) {
        super(context, "log.db", null, 3);
    }

    public LogDatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE \"t_log\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"time\" INTEGER," +
                "\"formatTime\" TEXT," +
                "\"type\" TEXT," +
                "\"info\" TEXT ," +
                "\"process_id\" TEXT  ," +
                "\"thread_id\" TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops t_log with all its stored rows and rebuilds it with the same
        // columns as onCreate, so existing logs are discarded rather than migrated.
        db.execSQL("drop table if exists  t_log");

        db.execSQL("CREATE TABLE \"t_log\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"time\" INTEGER," +
                "\"formatTime\" TEXT," +
                "\"type\" TEXT ," +
                "\"info\" TEXT ," +
                "\"process_id\" TEXT  ," +
                "\"thread_id\" TEXT);");
    }

}
