/*
 * Stores and reads address history in the address table of the database opened by AddressDbHelper.
 * Each method opens its own connection and closes it before returning, so no connection is held
 * between calls.
 */
package com.torretro.dazhongcx.db2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.db.helper.AddressDbHelper;
import com.torretro.dazhongcx.entity.bean.AddressBean;

import java.util.ArrayList;

public class AddressDao {

    private AddressDbHelper dbHelper;

    public AddressDao(Context c) {
        // Each AddressDao builds its own helper bound to the database named "acityselect".
        dbHelper = new AddressDbHelper(c, "acityselect");
    }


    public void insertAddress(AddressBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Values are bound as parameters in column order. deleteAddressByDate removes every row
        // with a matching date, so entries sharing a date are removed together.
        db.execSQL("insert into address(city, address, name, lat, lon, date) values(?,?,?,?,?,?)", new Object[]{
                bean.getCity(), bean.getAddress(), bean.getName(), bean.getLat(), bean.getLon(), bean.getDate()});
        db.close();
    }


    public void deleteAddressByDate(String date) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from address where date = ?", new Object[]{
                date});
        db.close();
    }

    /**
     * 地址历史，按插入顺序
     */
    public ArrayList<AddressBean> queryAddressList() {
        ArrayList<AddressBean> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns are selected in the order of the AddressBean constructor arguments, so indexes 0
        // to 5 map to city through date; lat and lon are read as strings.
        Cursor cursor = db.rawQuery("select city, address, name, lat, lon, date from address", null);
        while (cursor.moveToNext()) {
            list.add(new AddressBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        // The cursor is closed before its database.
        cursor.close();
        db.close();
        return list;
    }
}
