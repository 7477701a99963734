package com.torretro.dazhongcx.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.db.helper.AddressDbHelper;
import com.torretro.dazhongcx.entity.bean.AddressBean;

public class AddressDao {

    private AddressDbHelper dbHelper;

    public AddressDao(Context c) {
        dbHelper = new AddressDbHelper(c, "acityselect");
    }


    public void insertAddress(AddressBean bean) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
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

}
