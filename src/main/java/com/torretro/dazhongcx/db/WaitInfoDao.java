/*
 * Stores one waiting-fee record per order in the t_wait_info table: order id, wait start time,
 * countdown and an is-calculating flag held as 0 or 1. Each public method opens the shared
 * database through DatabaseManager, does one query or one write inside a transaction, then closes
 * it again through DatabaseManager. The methods are synchronized because they share the database
 * field. A failed write is logged and the method returns 0.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.db2.BusinessDbHelper;
import com.torretro.dazhongcx.db2.DatabaseManager;
import com.torretro.dazhongcx.entity.bean.WaitInfoBean;
import com.torretro.dazhongcx.utils.Logger;

public class WaitInfoDao {
    private SQLiteDatabase database;
    private BusinessDbHelper dbHelper;
    /**
     * Log tag is the runtime class name.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Table and column names shared by every query and write below.
     */
    private final String tableName = "t_wait_info";
    private final String idColumn = "_id";
    private final String orderIdColumn = "orderId";
    private final String startWaitTimeColumn = "startWaitTime";
    private final String countdownColumn = "countdown";
    private final String isCalculateTimeColumn = "isCalculateTime";

    /**
     * Initializes DatabaseManager with the singleton helper on every construction, so
     * getInstance() is ready before any method runs.
     */
    public WaitInfoDao(Context context) {
        dbHelper = BusinessDbHelper.getInstance(context);
        DatabaseManager.initialize(dbHelper);
        init();
    }

    private void init() {

    }

    /**
     * 根据订单号查询等待计费表
     */
    public synchronized WaitInfoBean findByOrderId(WaitInfoBean infoBean) {
        // Opened here and closed through DatabaseManager at the end of the method; the two calls
        // are meant to stay paired.
        database = DatabaseManager.getInstance().openDatabase();
        WaitInfoBean bean = null;

        Cursor cursor = null;
        String[] columns = new String[]{idColumn, orderIdColumn, startWaitTimeColumn, countdownColumn, isCalculateTimeColumn};
        String where = orderIdColumn + "=?";
        String[] whereValue = new String[]{infoBean.getOrderId()};
        // Selects every row whose orderId equals the given bean's orderId.
        cursor = database.query(tableName, columns, where, whereValue, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            // Starting before the first row, the loop advances and reads until it has read the
            // last row, so every match is read and the bean returned holds the last one; with no
            // rows, null is returned.
            while (!cursor.isLast() && cursor.moveToNext()) {
                long _id = cursor.getLong(cursor.getColumnIndex(idColumn));
                String orderId = cursor.getString(cursor.getColumnIndex(orderIdColumn));
                long startWaitTime = cursor.getLong(cursor.getColumnIndex(startWaitTimeColumn));
                int countdown = cursor.getInt(cursor.getColumnIndex(countdownColumn));
                int isCalculateTime = cursor.getInt(cursor.getColumnIndex(isCalculateTimeColumn));

                bean = new WaitInfoBean();
                bean.set_id(_id);
                bean.setOrderId(orderId);
                bean.setStartWaitTime(startWaitTime);
                bean.setCountdown(countdown);

                // Stored 0 maps to false and any other integer to true.
                if (isCalculateTime == 0) {
                    bean.setCalculateTime(false);
                } else {
                    bean.setCalculateTime(true);
                }

                Logger.log(tag, "查询WaitInfoTable成功");
            }
        }
        // The cursor is closed before the database is released back to DatabaseManager.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (database != null && database.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return bean;
    }

    /**
     * 添加等待计费表
     */
    public synchronized long insert(WaitInfoBean infoBean) {
        // Stays 0 if insert throws; SQLiteDatabase.insert itself reports a failed insert by
        // returning -1.
        long insertId = 0;

        database = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        String orderId = infoBean.getOrderId();
        values.put(orderIdColumn, orderId);
        values.put(startWaitTimeColumn, infoBean.getStartWaitTime());
        values.put(countdownColumn, infoBean.getCountdown());
        // SQLite has no boolean column type, so the flag is stored as 1 or 0, matching the read in
        // findByOrderId.
        if (infoBean.isCalculateTime()) {
            values.put(isCalculateTimeColumn, 1);
        } else {
            values.put(isCalculateTimeColumn, 0);
        }
        database.beginTransaction();
        try {
            insertId = database.insert(tableName, null, values);
            // endTransaction in the finally block commits only if this line was reached; otherwise
            // the write is rolled back.
            database.setTransactionSuccessful();
            Logger.log(tag, "插入WaitInfoTable成功");
        } catch (Exception e) {
            Logger.log(tag, "插入WaitInfoTable失败");
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        if (database != null && database.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return insertId;
    }

    /**
     * Rewrites all four columns of every row with the bean's orderId and returns the number of
     * rows changed: 0 when none match or the update throws.
     */
    public synchronized int update(WaitInfoBean infoBean) {
        int updateId = 0;
        database = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        values.put(orderIdColumn, infoBean.getOrderId());
        values.put(startWaitTimeColumn, infoBean.getStartWaitTime());
        values.put(countdownColumn, infoBean.getCountdown());
        if (infoBean.isCalculateTime()) {
            values.put(isCalculateTimeColumn, 1);
        } else {
            values.put(isCalculateTimeColumn, 0);
        }

        String where = orderIdColumn + "=?";
        String[] whereValue = new String[]{infoBean.getOrderId()};

        database.beginTransaction();

        try {
            updateId = database.update(tableName, values, where, whereValue);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.log(tag, "更新WaitInfoTable失败");
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        if (database != null && database.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return updateId;
    }

    /**
     * 删除等待计费表
     */
    public synchronized int deleteByOrderId(WaitInfoBean infoBean) {
        // Returns the number of rows deleted for this orderId: 0 when none match or the delete
        // throws.
        int deleteId = 0;
        database = DatabaseManager.getInstance().openDatabase();

        String where = orderIdColumn + "=?";
        String[] whereValue = new String[]{infoBean.getOrderId()};

        database.beginTransaction();
        try {
            deleteId = database.delete(tableName, where, whereValue);
            database.setTransactionSuccessful();
            Logger.log(tag, "删除WaitInfoTable成功");
        } catch (Exception e) {
            Logger.log(tag, "删除WaitInfoTable失败");
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        if (database != null && database.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return deleteId;
    }

    /**
     * Deletes every row except those for the given order; under SQL rules a row whose orderId is
     * NULL fails the != test and is kept.
     */
    public synchronized int deleteExceptOrderId(WaitInfoBean infoBean) {
        int deleteId = 0;
        database = DatabaseManager.getInstance().openDatabase();

        String where = orderIdColumn + "!=?";
        String[] whereValue = new String[]{infoBean.getOrderId()};

        database.beginTransaction();
        try {
            deleteId = database.delete(tableName, where, whereValue);
            database.setTransactionSuccessful();
            Logger.log(tag, "删除WaitInfoTable成功");
        } catch (Exception e) {
            Logger.log(tag, "删除WaitInfoTable失败");
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        if (database != null && database.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return deleteId;
    }
}
