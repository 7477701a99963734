/*
 * SQLite helper for an address database at schema version 1: onCreate builds the address table,
 * and onUpgrade drops it and rebuilds it, discarding every stored row.
 */
package com.torretro.dazhongcx.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AddressDbHelper extends SQLiteOpenHelper {

    public AddressDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Coordinates and date are stored as text columns, and IF NOT EXISTS keeps a repeat call
        // harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS address (id integer primary key autoincrement, city varchar, address varchar," +
                "name varchar, lat varchar,lon varchar,date varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS address");
        onCreate(db);
    }


}
