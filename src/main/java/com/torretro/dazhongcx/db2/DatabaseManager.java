/*
 * Shares one writable SQLiteDatabase among callers by reference counting. initialize must run once
 * with a helper before getInstance is used. Each openDatabase must be matched by one
 * closeDatabase. The connection opens on the first open and closes when the count returns to zero.
 */
package com.torretro.dazhongcx.db2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {

    private final String tag = getClass().getSimpleName();

    private static DatabaseManager instance;
    private static SQLiteOpenHelper dbHelper;

    private SQLiteDatabase database;

    private AtomicInteger refCount = new AtomicInteger();

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        // Only the first call takes effect; later calls with another helper are ignored.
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
        // The count goes from 0 to 1 only on the first open, which creates the connection. Two
        // opens followed by one close keep it open; the second close closes it.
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
