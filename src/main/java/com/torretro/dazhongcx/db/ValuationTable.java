/*
 * Stores and reads each order's location, price, mileage and timing state in the SQLite table
 * t_valuation. Query, update and delete select rows by orderId, while insert adds a new row
 * without checking for an existing one. Each method takes the database from the DatabaseManager
 * singleton that the constructor initializes, keeps it in the shared db field, and calls
 * closeDatabase before returning. Writes run in a transaction and catch exceptions, so failure
 * shows only as a zero return. Boolean flags are stored in integer columns and read back as true
 * only when the stored value is 1.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torretro.dazhongcx.bean.ValuationBean;

public class ValuationTable {
    private final String TAG = ValuationTable.class.getSimpleName();

    private DBHelper dbHelper;
    /**
     * Each public method reassigns this, so it holds only the connection opened by the latest
     * call.
     */
    private SQLiteDatabase db;

    /**
     * Table and column names from which every selection, column list and ContentValues below is
     * built; renaming one changes the SQL these methods emit.
     */
    private final String T_VALUATION = "t_valuation";
    private final String _ID = "_id";
    private final String ORDER_ID = "orderId";
    private final String PHONE = "phone";
    private final String IS_FINISH_VALUATION = "isFinishValuation";
    private final String START_VALUATION_TIME = "startValuationTime";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";
    private final String PRE_LATITUDE = "preLatitude";
    private final String PRE_LONGITUDE = "preLongitude";
    private final String CUR_LATITUDE = "curLatitude";
    private final String CUR_LONGITUDE = "curLongitude";
    private final String IS_1_SECOND = "is1Second";
    private final String IS_SUCCESS_LOC = "isSuccessLoc";
    private final String CURRENT_TIME = "currentTime";
    private final String TIMER = "timer";
    private final String CUR_PRICE = "curPrice";
    private final String SHOW_PRICE = "showPrice";
    private final String CUR_MILEAGE = "curMileage";
    private final String SHOW_MILEAGE = "showMileage";
    private final String TOTAL_TIME = "totalTime";
    private final String NIGHT_TIME = "nightTime";

    /**
     * Registers a new DBHelper with DatabaseManager before any method calls
     * DatabaseManager.getInstance(), which all four data methods depend on.
     */
    public ValuationTable(Context context) {
        dbHelper = new DBHelper(context);
        DatabaseManager.initializeInstance(dbHelper);
        init();
    }

    private void init() {
    }

    /**
     * Only the orderId of the argument is read; returns null when no row matches, otherwise a new
     * bean filled from the matching row.
     */
    public ValuationBean query(ValuationBean bean) {
        ValuationBean bean1 = null;

        db = DatabaseManager.getInstance().openDatabase();

        // Lists all 21 columns, including _id, so every getColumnIndex lookup below finds its
        // column.
        String[] columns = new String[] {_ID, ORDER_ID, PHONE, IS_FINISH_VALUATION, START_VALUATION_TIME, LATITUDE,
                LONGITUDE, PRE_LATITUDE, PRE_LONGITUDE, CUR_LATITUDE, CUR_LONGITUDE, IS_1_SECOND,
                IS_SUCCESS_LOC, CURRENT_TIME, TIMER, CUR_PRICE, SHOW_PRICE, CUR_MILEAGE, SHOW_MILEAGE, TOTAL_TIME, NIGHT_TIME};

        // A bound argument rather than string concatenation, so an orderId containing quotes is
        // matched literally.
        String selection = ORDER_ID + "=?";

        String[] selectionArgs = new String[] { bean.getOrderId() };

        Cursor cursor = db.query(T_VALUATION, columns, selection, selectionArgs, null, null, null);

        // An empty result skips the loop and leaves bean1 null.
        if(cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            // A fresh cursor sits before the first row, where isLast is false, so moveToNext
            // reaches row 0. With one match, isLast turns true after that row and the loop ends.
            // With three matches, rows 0, 1 and 2 are read in turn, each replacing bean1, so the
            // last row is returned.
            while (!cursor.isLast() && cursor.moveToNext()) {
                long _id = cursor.getLong(cursor.getColumnIndex(_ID));
                String orderId = cursor.getString(cursor.getColumnIndex(ORDER_ID));
                String phone = cursor.getString(cursor.getColumnIndex(PHONE));
                int isFinishValuation = cursor.getInt(cursor.getColumnIndex(IS_FINISH_VALUATION));
                long startValuationTime = cursor.getLong(cursor.getColumnIndex(START_VALUATION_TIME));
                double latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
                double longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
                double preLatitude = cursor.getDouble(cursor.getColumnIndex(PRE_LATITUDE));
                double preLongitude = cursor.getDouble(cursor.getColumnIndex(PRE_LONGITUDE));
                double curLatitude = cursor.getDouble(cursor.getColumnIndex(CUR_LATITUDE));
                double curLongitude = cursor.getDouble(cursor.getColumnIndex(CUR_LONGITUDE));
                int is1Second = cursor.getInt(cursor.getColumnIndex(IS_1_SECOND));
                int isSuccessLoc = cursor.getInt(cursor.getColumnIndex(IS_SUCCESS_LOC));
                long currentTime = cursor.getLong(cursor.getColumnIndex(CURRENT_TIME));
                int timer = cursor.getInt(cursor.getColumnIndex(TIMER));
                double curPrice = cursor.getDouble(cursor.getColumnIndex(CUR_PRICE));
                int showPrice = cursor.getInt(cursor.getColumnIndex(SHOW_PRICE));
                double curMileage = cursor.getDouble(cursor.getColumnIndex(CUR_MILEAGE));
                double showMileage = cursor.getDouble(cursor.getColumnIndex(SHOW_MILEAGE));
                long totalTime = cursor.getLong(cursor.getColumnIndex(TOTAL_TIME));
                long nightTime = cursor.getLong(cursor.getColumnIndex(NIGHT_TIME));

                bean1 = new ValuationBean();
                bean1.set_id(_id);
                bean1.setOrderId(orderId);
                bean1.setPhone(phone);
                // Only a stored 1 maps to true, so 0, any other number or a NULL column (read as 0
                // by getInt) gives false.
                if(isFinishValuation == 1) {
                    bean1.setFinishValuation(true);
                } else {
                    bean1.setFinishValuation(false);
                }
                bean1.setStartValuationTime(startValuationTime);
                bean1.setLatitude(latitude);
                bean1.setLongitude(longitude);
                bean1.setPreLatitude(preLatitude);
                bean1.setPreLongitude(preLongitude);
                bean1.setCurLatitude(curLatitude);
                bean1.setCurLongitude(curLongitude);
                if(is1Second == 1) {
                    bean1.setIs1Second(true);
                } else {
                    bean1.setIs1Second(false);
                }
                if(isSuccessLoc == 1) {
                    bean1.setSuccessLoc(true);
                } else {
                    bean1.setSuccessLoc(false);
                }
                bean1.setCurrentTime(currentTime);
                bean1.setTimer(timer);
                bean1.setCurPrice(curPrice);
                bean1.setShowPrice(showPrice);
                bean1.setCurMileage(curMileage);
                bean1.setShowMileage(showMileage);
                bean1.setTotalTime(totalTime);
                bean1.setNightTime(nightTime);

                Log.i(TAG, "查询ValuationTable成功");
            }
        }

        // The cursor is closed before the database is released so the connection is not handed
        // back with an open cursor.
        if(cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // Pairs with the openDatabase call above; every method releases exactly once per open.
        if(db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return bean1;
    }

    /**
     * Writes every field except _id, which SQLite assigns. A second insert for the same orderId
     * adds another row, and query then returns whichever of them comes last.
     */
    public long insert(final ValuationBean bean) {
        // Stays 0 if the insert throws. SQLiteDatabase.insert itself returns -1 when the row
        // cannot be written, so callers can see either 0 or -1 on failure.
        long rowId = 0L;
        db = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        values.put(ORDER_ID, bean.getOrderId());
        values.put(PHONE, bean.getPhone());
        // Boolean values are bound as 1 or 0, which is the encoding query tests with == 1.
        values.put(IS_FINISH_VALUATION, bean.isFinishValuation());
        values.put(START_VALUATION_TIME, bean.getStartValuationTime());
        values.put(LATITUDE, bean.getLatitude());
        values.put(LONGITUDE, bean.getLongitude());
        values.put(PRE_LATITUDE, bean.getPreLatitude());
        values.put(PRE_LONGITUDE, bean.getPreLongitude());
        values.put(CUR_LATITUDE, bean.getCurLatitude());
        values.put(CUR_LONGITUDE, bean.getCurLongitude());
        values.put(IS_1_SECOND, bean.isIs1Second());
        values.put(IS_SUCCESS_LOC, bean.isSuccessLoc());
        values.put(CURRENT_TIME, bean.getCurrentTime());
        values.put(TIMER, bean.getTimer());
        values.put(CURRENT_TIME, bean.getCurrentTime());
        values.put(CUR_PRICE, bean.getCurPrice());
        values.put(SHOW_PRICE, bean.getShowPrice());
        values.put(CUR_MILEAGE, bean.getCurMileage());
        values.put(SHOW_MILEAGE, bean.getShowMileage());
        values.put(TOTAL_TIME, bean.getTotalTime());
        values.put(NIGHT_TIME, bean.getNightTime());

        // setTransactionSuccessful runs only when insert does not throw, so endTransaction in
        // finally commits on success and rolls back otherwise.
        db.beginTransaction();
        try {
            rowId = db.insert(T_VALUATION, null, values);
            db.setTransactionSuccessful();
            Log.i(TAG, "插入ValuationTable成功");
        } catch (Exception e) {
            Log.i(TAG, "插入ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if(db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return rowId;
    }

    /**
     * Overwrites every column except phone and _id on all rows whose orderId equals the bean's;
     * returns the number of rows changed, or 0 when nothing matched or an exception was caught.
     */
    public int update(final ValuationBean bean) {
        int count = 0;

        db = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        // Written back with the same value used in the where clause, so a matched row keeps its
        // orderId.
        values.put(ORDER_ID, bean.getOrderId());
        values.put(IS_FINISH_VALUATION, bean.isFinishValuation());
        values.put(START_VALUATION_TIME, bean.getStartValuationTime());
        values.put(LATITUDE, bean.getLatitude());
        values.put(LONGITUDE, bean.getLongitude());
        values.put(PRE_LATITUDE, bean.getPreLatitude());
        values.put(PRE_LONGITUDE, bean.getPreLongitude());
        values.put(CUR_LATITUDE, bean.getCurLatitude());
        values.put(CUR_LONGITUDE, bean.getCurLongitude());
        values.put(IS_1_SECOND, bean.isIs1Second());
        values.put(IS_SUCCESS_LOC, bean.isSuccessLoc());
        values.put(CURRENT_TIME, bean.getCurrentTime());
        values.put(TIMER, bean.getTimer());
        values.put(CUR_PRICE, bean.getCurPrice());
        values.put(SHOW_PRICE, bean.getShowPrice());
        values.put(CUR_MILEAGE, bean.getCurMileage());
        values.put(SHOW_MILEAGE, bean.getShowMileage());
        values.put(TOTAL_TIME, bean.getTotalTime());
        values.put(NIGHT_TIME, bean.getNightTime());

        // The bean's orderId serves both as the match key and as a written value, so this method
        // cannot change an order's id.
        String whereClause = ORDER_ID + "=?";

        String[] whereArgs = new String[] { bean.getOrderId() };

        db.beginTransaction();
        try {
            // A bean whose orderId has no stored row changes nothing and returns 0; it does not
            // create the row, so a new order needs insert first.
            count = db.update(T_VALUATION, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Log.i(TAG, "更新ValuationTable成功");
        } catch (Exception e) {
            Log.i(TAG, "更新ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if(db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return count;
    }

    /**
     * Removes every row for the bean's orderId, including duplicates left by repeated inserts, and
     * returns how many were removed. If none match, or delete throws and the transaction rolls
     * back, the result is 0.
     */
    public int delete(ValuationBean bean) {
        int count = 0;

        db = DatabaseManager.getInstance().openDatabase();

        String whereClause = ORDER_ID + "=?";

        String[] whereArgs = new String[] { bean.getOrderId() };

        db.beginTransaction();
        try {
            count = db.delete(T_VALUATION, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Log.i(TAG, "删除ValuationTable成功");
        } catch (Exception e) {
            Log.i(TAG, "删除ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // Releases the connection even when the delete was rolled back, since the exception is
        // caught above.
        if(db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return count;
    }


}
