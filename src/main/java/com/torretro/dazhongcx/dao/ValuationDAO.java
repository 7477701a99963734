/*
 * Stores fare-calculation records (start time, total and night time, time-based and distance-based
 * charges, position, distance, start price) for orders in the SQLite table t_valuation, one order
 * identified by orderId. The constructor registers a DBHelper with DatabaseManager, and each later
 * method borrows the shared database from it. Each query, insert, update and delete opens the
 * database, does its one operation and closes it again before returning. Writes run inside a
 * transaction that commits only when the operation does not throw. Every lookup and delete is
 * matched by orderId rather than by _id.
 */
package com.torretro.dazhongcx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.bean.ValuationBean;
import com.torretro.dazhongcx.db.DBHelper;
import com.torretro.dazhongcx.db.DatabaseManager;
import com.torretro.dazhongcx.utils.Logger;

/**
 * 计价表数据表增删改查
 */
public class ValuationDAO {
    /**
     * 主键
     */
    private final String _ID = "_id";
    /**
     * 订单编号
     */
    private final String ORDER_ID = "orderId";
    /**
     * 开始计价的时间
     */
    private final String START_VALUATION_TIME = "startValuationTime";
    /**
     * 总时间
     */
    private final String TOTAL_TIME = "totalTime";
    /**
     * 夜间时间
     */
    private final String NIGHT_TIME = "nightTime";
    /**
     * 计时计费
     */
    private final String TIME_PRICE = "timePrice";
    /**
     * 纬度
     */
    private final String LATITUDE = "latitude";
    /**
     * 经度
     */
    private final String LONGITUDE = "longitude";
    /**
     * 行驶距离
     */
    private final String DISTANCE = "distance";
    /**
     * 计程计费
     */
    private final String DISTANCE_PRICE = "distancePrice";
    /**
     * 起步价
     */
    private final String START_PRICE = "startPrice";
    /**
     * 表名
     */
    private final String T_VALUATION = "t_valuation";

    /**
     * Created once per DAO and used only to set up DatabaseManager; the methods below never read
     * it directly.
     */
    private DBHelper dbHelper;
    /**
     * Reassigned at the start of every method from DatabaseManager, so it holds whatever database
     * the latest call opened; the methods are synchronized, so two calls on one instance do not
     * replace it under each other.
     */
    private SQLiteDatabase db;

    /**
     * Simple class name, used as the tag on every log line written here.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Must finish before any other method runs, because each of them fetches the database through
     * DatabaseManager.getInstance().
     */
    public ValuationDAO(Context context) {
        dbHelper = new DBHelper(context);
        DatabaseManager.initializeInstance(dbHelper);
        init();
    }

    private void init() {

    }

    /**
     * 查询
     */
    public synchronized ValuationBean query(ValuationBean valuationBean) {
        // Every method pairs this openDatabase with a closeDatabase before returning, so the
        // database is released on the normal path.
        db = DatabaseManager.getInstance().openDatabase();
        String name = T_VALUATION;
        String[] columns = {_ID, ORDER_ID, START_VALUATION_TIME, TOTAL_TIME, NIGHT_TIME, TIME_PRICE, LATITUDE, LONGITUDE, DISTANCE, DISTANCE_PRICE, START_PRICE};
        // The orderId is bound through the ? placeholder, so its value is passed as an argument
        // instead of being pasted into the SQL text.
        String selection = ORDER_ID + "=?";// 多参用,分割
        String[] selectionArgs = {valuationBean.getOrderId()};
        String groupBy = null;// 指定需要分组的列
        String having = null;// 筛选出想要的组
        String orderBy = null;
        Cursor cursor = db.query(name, columns, selection, selectionArgs, groupBy, having, orderBy);
        ValuationBean bean = null;
        // With no matching row the loop is skipped and null is returned, which is how callers see
        // "no record for this order".
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            // The cursor starts before row 0, so isLast is false on entry; with two matching rows
            // it reads row 0, then row 1, then stops because row 1 is last.
            while (!cursor.isLast() && cursor.moveToNext()) {
                long _id = cursor.getLong(cursor.getColumnIndex(_ID));
                String orderId = cursor.getString(cursor.getColumnIndex(ORDER_ID));
                long startValuationTime = cursor.getLong(cursor.getColumnIndex(START_VALUATION_TIME));
                long totalTime = cursor.getLong(cursor.getColumnIndex(TOTAL_TIME));
                long nightTime = cursor.getLong(cursor.getColumnIndex(NIGHT_TIME));
                double timePrice = cursor.getDouble(cursor.getColumnIndex(TIME_PRICE));
                double latitude = cursor.getDouble(cursor.getColumnIndex(LATITUDE));
                double longitude = cursor.getDouble(cursor.getColumnIndex(LONGITUDE));
                double distance = cursor.getDouble(cursor.getColumnIndex(DISTANCE));
                double distancePrice = cursor.getDouble(cursor.getColumnIndex(DISTANCE_PRICE));
                double startPrice = cursor.getDouble(cursor.getColumnIndex(START_PRICE));

                // A new bean replaces the previous one for each row, so when several rows share an
                // orderId the last row read is returned; the argument bean supplies only the
                // orderId.
                bean = new ValuationBean();
                bean.set_id(_id);
                bean.setOrderId(orderId);
                bean.setStartValuationTime(startValuationTime);
                bean.setTotalTime(totalTime);
                bean.setNightTime(nightTime);
                bean.setTimePrice(timePrice);
                bean.setLatitude(latitude);
                bean.setLongitude(longitude);
                bean.setDistance(distance);
                bean.setDistancePrice(distancePrice);
                bean.setStartPrice(startPrice);
                Logger.d(TAG, "查询ValuationTable成功");
            }
        }
        // The cursor is closed before the database is released so its rows are not read from a
        // closed database.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return bean;
    }

    /**
     * 插入
     */
    public synchronized long insert(ValuationBean valuationBean) {
        // Stays 0 only if db.insert throws; otherwise it holds the new row id, or -1 when SQLite
        // reports a failed insert.
        long num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        // _id is not written, so the bean's _id is ignored here and the table supplies the key.
        ContentValues contentValues = new ContentValues();
        contentValues.put(ORDER_ID, valuationBean.getOrderId());
        contentValues.put(START_VALUATION_TIME, valuationBean.getStartValuationTime());
        contentValues.put(TOTAL_TIME, valuationBean.getTotalTime());
        contentValues.put(NIGHT_TIME, valuationBean.getNightTime());
        contentValues.put(TIME_PRICE, valuationBean.getTimePrice());
        contentValues.put(LATITUDE, valuationBean.getLatitude());
        contentValues.put(LONGITUDE, valuationBean.getLongitude());
        contentValues.put(DISTANCE, valuationBean.getDistance());
        contentValues.put(DISTANCE_PRICE, valuationBean.getDistancePrice());
        contentValues.put(START_PRICE, valuationBean.getStartPrice());

        db.beginTransaction(); // 手动设置开始事务
        try {
            num = db.insert(T_VALUATION, null, contentValues);
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            Logger.d(TAG, "插入ValuationTable成功");
        } catch (Exception e) {
            Logger.d(TAG, "插入ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 处理完成
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return num;
    }

    /**
     * 更新
     */
    public synchronized int update(ValuationBean valuationBean) {
        int num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        // Every column is written, so each field of the bean replaces the stored value; orderId is
        // set to the same value used in the where clause, so the key does not change.
        contentValues.put(ORDER_ID, valuationBean.getOrderId());
        contentValues.put(START_VALUATION_TIME, valuationBean.getStartValuationTime());
        contentValues.put(TOTAL_TIME, valuationBean.getTotalTime());
        contentValues.put(NIGHT_TIME, valuationBean.getNightTime());
        contentValues.put(TIME_PRICE, valuationBean.getTimePrice());
        contentValues.put(LATITUDE, valuationBean.getLatitude());
        contentValues.put(LONGITUDE, valuationBean.getLongitude());
        contentValues.put(DISTANCE, valuationBean.getDistance());
        contentValues.put(DISTANCE_PRICE, valuationBean.getDistancePrice());
        contentValues.put(START_PRICE, valuationBean.getStartPrice());
        String whereClause = ORDER_ID + "=?";
        String[] whereArgs = {valuationBean.getOrderId()};
        db.beginTransaction(); // 手动设置开始事务
        try {
            // Holds the number of rows that matched the orderId; 0 means no row for this order
            // existed or the update threw and was rolled back.
            num = db.update(T_VALUATION, contentValues, whereClause, whereArgs);
            db.setTransactionSuccessful(); // 设置事务处理成功
            Logger.d(TAG, "更新ValuationTable成功");
        } catch (Exception e) {
            Logger.d(TAG, "更新ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 处理完成
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return num;
    }

    /**
     * 删除
     */
    public synchronized int delete(ValuationBean valuationBean) {
        int num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        String whereClause = ORDER_ID + "=?";
        String[] whereArgs = {valuationBean.getOrderId()};
        db.beginTransaction(); // 手动设置开始事务
        try {
            // Removes every row with this orderId and returns how many were deleted, 0 if none
            // matched.
            num = db.delete(T_VALUATION, whereClause, whereArgs);
            db.setTransactionSuccessful(); // 设置事务处理成功
            Logger.d(TAG, "删除ValuationTable成功");
        } catch (Exception e) {
            Logger.d(TAG, "删除ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 处理完成
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return num;
    }

    /**
     * 删除除当前订单外的脏数据
     */
    public synchronized int deleteWithoutCurrentOrder(ValuationBean valuationBean) {
        int num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        // Deletes every row whose orderId differs from the current one; rows whose orderId is NULL
        // are kept, because in SQL a comparison with NULL is never true.
        String whereClause = ORDER_ID + "!=?";
        String[] whereArgs = {valuationBean.getOrderId()};
        db.beginTransaction(); // 手动设置开始事务
        try {
            num = db.delete(T_VALUATION, whereClause, whereArgs);
            db.setTransactionSuccessful(); // 设置事务处理成功
            Logger.d(TAG, "删除ValuationTable成功");
        } catch (Exception e) {
            Logger.d(TAG, "删除ValuationTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 处理完成
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return num;
    }
}
