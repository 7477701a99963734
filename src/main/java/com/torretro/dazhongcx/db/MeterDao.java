/*
 * Saves fare meter snapshots for an order in t_meter_info and reads them back as MeterData
 * objects. toContentValues maps each MeterData getter to a column, and both query methods read
 * those columns back through the matching setters, so a renamed column must change in all three
 * places. Each method takes the database straight from BusinessDbHelper.getReadableDatabase(),
 * without DatabaseManager's open and close calls or a transaction. Several rows can share one
 * orderId. queryByOrderId reads only the one with the highest _id, while queryListByOrderId
 * returns all of them in ascending _id order.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdevan.module.base.SdkLog;
import com.torretro.dazhongcx.business.meter.MeterData;
import com.torretro.dazhongcx.db2.BusinessDbHelper;
import com.torretro.dazhongcx.db2.DatabaseManager;

import java.util.LinkedList;
import java.util.List;

public class MeterDao {

    private final String tag = getClass().getSimpleName();
    private BusinessDbHelper dbHelper;


    public MeterDao(Context context) {
        dbHelper = BusinessDbHelper.getInstance(context);
        DatabaseManager.initialize(dbHelper);
    }

    /**
     * Several columns are named differently from their getters. The start time goes to
     * startValuationTime, GPS times go to locationTime and preLocationTime, total mileage goes to
     * totalDistance, getMoreMile goes to longDistance and the total fee goes to totalPrice.
     */
    private ContentValues toContentValues(MeterData meterData) {
        ContentValues values = new ContentValues();
        values.put("orderId", meterData.getOrderId());
        values.put("startValuationTime", meterData.getStartTime());
        values.put("currentTime", meterData.getCurrentTime());
        values.put("preTime", meterData.getPreTime());
        values.put("locationTime", meterData.getGpsTime());
        values.put("preLocationTime", meterData.getPreGpsTime());
        values.put("latitude", meterData.getLatitude());
        values.put("longitude", meterData.getLongitide());
        values.put("preLatitude", meterData.getPreLatitude());
        values.put("preLongitude", meterData.getPreLongitude());
        values.put("losingTime", meterData.getLosingTime());
        values.put("speed", meterData.getSpeed());
        values.put("bearing", meterData.getBearing());
        values.put("locationType", meterData.getLocationType());
        values.put("totalTime", meterData.getTotalTime());
        values.put("normalTime", meterData.getNormalTime());
        values.put("peakTime", meterData.getPeakTime());
        values.put("totalDistance", meterData.getTotalMile());
        values.put("normalDistance", meterData.getNormalMileage());
        values.put("peakDistance", meterData.getPeakMileage());
        values.put("longDistance", meterData.getMoreMile());
        values.put("totalPrice", meterData.getTotalFee());
        // String.valueOf writes the flag as the text "true" or "false". The query methods compare
        // this text with "true" when they read it back.
        values.put("isPeak", String.valueOf(meterData.isPeakTime()));
        return values;
    }

    /**
     * The argument "0" makes the condition _id > 0, so every row with a positive id is deleted,
     * whatever its order. Returns the number of rows removed, or -1 if delete throws.
     */
    public int deleteAll() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        String where = "_id>?";
        String[] selectionArgs = new String[]{"0"};
        int row = -1;
        try {
            row = database.delete("t_meter_info", where, selectionArgs);
            SdkLog.logDb("删除t_meter_info成功");
        } catch (Exception e) {
            SdkLog.logDb("删除t_meter_info失败");
            e.printStackTrace();
        }
        return row;
    }

    /**
     * Returns the new row id. It is -1 both when SQLiteDatabase.insert reports an error and when
     * it throws, and the two cases cannot be told apart.
     */
    public long insert(MeterData meterData) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        ContentValues contentValues = toContentValues(meterData);
        long id = -1;
        try {
            id = database.insert("t_meter_info", null, contentValues);
            SdkLog.logDb("插入t_meter_info成功");
        } catch (Exception e) {
            e.printStackTrace();
            SdkLog.logDb("插入t_meter_info失败");
        }
        return id;
    }

    public MeterData queryByOrderId(String orderId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorting by _id descending puts the row with the highest _id for this order first. Only
        // that one row is read.
        Cursor cursor = db.query("t_meter_info", null, "orderId=?", new String[]{orderId}, null, null, "_id desc");
        // Stays null when the cursor is null or no row matches, and the method then returns null.
        MeterData meterData = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                meterData = new MeterData();
                // The order id comes from the argument instead of the cursor. The where clause
                // makes the two equal.
                meterData.setOrderId(orderId);
                meterData.setStartTime(cursor.getLong(cursor.getColumnIndex("startValuationTime")));
                meterData.setCurrentTime(cursor.getLong(cursor.getColumnIndex("currentTime")));
                meterData.setPreTime(cursor.getLong(cursor.getColumnIndex("preTime")));
                meterData.setGpsTime(cursor.getLong(cursor.getColumnIndex("locationTime")));
                meterData.setPreGpsTime(cursor.getLong(cursor.getColumnIndex("preLocationTime")));
                meterData.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                meterData.setLongitide(cursor.getDouble(cursor.getColumnIndex("longitude")));
                meterData.setPreLatitude(cursor.getDouble(cursor.getColumnIndex("preLatitude")));
                meterData.setPreLongitude(cursor.getDouble(cursor.getColumnIndex("preLongitude")));
                meterData.setLosingTime(cursor.getDouble(cursor.getColumnIndex("losingTime")));
                // Each cursor getter has to match the type the setter expects. Speed and bearing
                // are read as float, locationType as int, and the times, coordinates and amounts
                // as long or double.
                meterData.setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")));
                meterData.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
                meterData.setLocationType(cursor.getInt(cursor.getColumnIndex("locationType")));
                meterData.setTotalTime(cursor.getDouble(cursor.getColumnIndex("totalTime")));
                meterData.setNormalTime(cursor.getDouble(cursor.getColumnIndex("normalTime")));
                meterData.setPeakTime(cursor.getDouble(cursor.getColumnIndex("peakTime")));
                meterData.setTotalMile(cursor.getDouble(cursor.getColumnIndex("totalDistance")));
                meterData.setNormalMileage(cursor.getDouble(cursor.getColumnIndex("normalDistance")));
                meterData.setPeakMileage(cursor.getDouble(cursor.getColumnIndex("peakDistance")));
                meterData.setMoreMile(cursor.getDouble(cursor.getColumnIndex("longDistance")));
                meterData.setTotalFee(cursor.getDouble(cursor.getColumnIndex("totalPrice")));
                // isPeak is stored as the text of a boolean
                meterData.setPeak("true".equals(cursor.getString(cursor.getColumnIndex("isPeak"))));
            }
            cursor.close();
        }
        return meterData;
    }

    /**
     * Returns every row for the order as a new LinkedList in ascending _id order. The list is
     * empty, not null, when nothing matches.
     */
    public List<MeterData> queryListByOrderId(String orderId) {
        List<MeterData> meterDatas = new LinkedList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("t_meter_info", null, "orderId=?", new String[]{orderId}, null, null, "_id");
        if (cursor != null) {
            // A new cursor starts before the first row, so the first moveToNext lands on row 0
            // without a moveToFirst. The loop ends after the last row.
            while (cursor.moveToNext()) {
                MeterData meterData = new MeterData();
                meterData.setOrderId(orderId);
                meterData.setStartTime(cursor.getLong(cursor.getColumnIndex("startValuationTime")));
                meterData.setCurrentTime(cursor.getLong(cursor.getColumnIndex("currentTime")));
                meterData.setPreTime(cursor.getLong(cursor.getColumnIndex("preTime")));
                meterData.setGpsTime(cursor.getLong(cursor.getColumnIndex("locationTime")));
                meterData.setPreGpsTime(cursor.getLong(cursor.getColumnIndex("preLocationTime")));
                meterData.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
                meterData.setLongitide(cursor.getDouble(cursor.getColumnIndex("longitude")));
                meterData.setPreLatitude(cursor.getDouble(cursor.getColumnIndex("preLatitude")));
                meterData.setPreLongitude(cursor.getDouble(cursor.getColumnIndex("preLongitude")));
                meterData.setLosingTime(cursor.getDouble(cursor.getColumnIndex("losingTime")));
                meterData.setSpeed(cursor.getFloat(cursor.getColumnIndex("speed")));
                meterData.setBearing(cursor.getFloat(cursor.getColumnIndex("bearing")));
                meterData.setLocationType(cursor.getInt(cursor.getColumnIndex("locationType")));
                meterData.setTotalTime(cursor.getDouble(cursor.getColumnIndex("totalTime")));
                meterData.setNormalTime(cursor.getDouble(cursor.getColumnIndex("normalTime")));
                meterData.setPeakTime(cursor.getDouble(cursor.getColumnIndex("peakTime")));
                meterData.setTotalMile(cursor.getDouble(cursor.getColumnIndex("totalDistance")));
                meterData.setNormalMileage(cursor.getDouble(cursor.getColumnIndex("normalDistance")));
                meterData.setPeakMileage(cursor.getDouble(cursor.getColumnIndex("peakDistance")));
                meterData.setMoreMile(cursor.getDouble(cursor.getColumnIndex("longDistance")));
                meterData.setTotalFee(cursor.getDouble(cursor.getColumnIndex("totalPrice")));
                // isPeak is stored as the text of a boolean
                meterData.setPeak("true".equals(cursor.getString(cursor.getColumnIndex("isPeak"))));
                meterDatas.add(meterData);
            }
            cursor.close();
        }
        return meterDatas;
    }
}
