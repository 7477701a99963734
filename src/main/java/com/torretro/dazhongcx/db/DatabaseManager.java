package com.torretro.dazhongcx.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * DBHelper 数据库（dazhongcx_yuez.db）的引用计数管理；业务库（BusinessDbHelper）由 db2.DatabaseManager 管理，
 * 一个数据库只对应一个 helper
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper dbHelper;

    private SQLiteDatabase database;

    private AtomicInteger refCount = new AtomicInteger();

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            dbHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
