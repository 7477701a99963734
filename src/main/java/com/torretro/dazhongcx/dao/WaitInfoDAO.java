/*
 * Stores waiting state for orders (start of waiting time, a countdown and a flag for whether time
 * is calculated) in the SQLite table t_wait_info, keyed by orderId. It follows the same pattern as
 * the valuation table: the constructor registers a DBHelper with DatabaseManager, and each method
 * opens the shared database, runs one query or transactional write, then closes it. The boolean
 * flag is kept in an integer column, written as 1 or 0 and read back as true for any non-zero
 * value.
 */
package com.torretro.dazhongcx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.bean.WaitInfoBean;
import com.torretro.dazhongcx.db.DBHelper;
import com.torretro.dazhongcx.db.DatabaseManager;
import com.torretro.dazhongcx.utils.Logger;

/**
 * 等待信息表数据表增删改查
 */
public class WaitInfoDAO {
    /**
     * 主键
     */
    private final String _ID = "_id";
    /**
     * 订单编号
     */
    private final String ORDER_ID = "orderId";
    /**
     * 开始等待时间
     */
    private final String START_WAIT_TIME = "startWaitTime";
    /**
     * 倒计时
     */
    private final String COUNTDOWN = "countdown";
    /**
     * 是否计算时间
     */
    private final String IS_CALCULATE_TIME = "isCalculateTime";

    private DBHelper dbHelper;
    /**
     * Reassigned by every method on entry; the synchronized methods keep one instance's calls from
     * swapping it mid-operation.
     */
    private SQLiteDatabase db;
    /**
     * 表名
     */
    private final String T_WAIT_INFO = "t_wait_info";

    private final String TAG = getClass().getSimpleName();

    /**
     * Has to run before any query or write, since all of them reach the database only through
     * DatabaseManager.getInstance().
     */
    public WaitInfoDAO(Context context) {
        dbHelper = new DBHelper(context);
        DatabaseManager.initializeInstance(dbHelper);
        init();
    }

    private void init() {

    }

    /**
     * 查询
     */
    public synchronized WaitInfoBean query(WaitInfoBean waitInfoBean) {
        db = DatabaseManager.getInstance().openDatabase();
        String name = T_WAIT_INFO;
        String[] columns = {_ID, ORDER_ID, START_WAIT_TIME, COUNTDOWN, IS_CALCULATE_TIME};
        String selection = ORDER_ID + "=?";// 多参用,分割
        String[] selectionArgs = {waitInfoBean.getOrderId()};
        String groupBy = null;// 指定需要分组的列
        String having = null;// 筛选出想要的组
        String orderBy = null;

        // Only the orderId of the argument bean is used; its other fields are ignored by the
        // lookup.
        Cursor cursor = db.query(name, columns, selection, selectionArgs, groupBy, having, orderBy);
        WaitInfoBean bean = null;
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            // Walks from before the first row until the last row has been read, so with several
            // matches the returned bean holds the last one, and with none the result stays null.
            while (!cursor.isLast() && cursor.moveToNext()) {
                long _id = cursor.getLong(cursor.getColumnIndex(_ID));
                String orderId = cursor.getString(cursor.getColumnIndex(ORDER_ID));
                long startWaitTime = cursor.getLong(cursor.getColumnIndex(START_WAIT_TIME));
                int countdown = cursor.getInt(cursor.getColumnIndex(COUNTDOWN));
                int isCalculateTime = cursor.getInt(cursor.getColumnIndex(IS_CALCULATE_TIME));

                bean = new WaitInfoBean();
                bean.set_id(_id);
                bean.setOrderId(orderId);
                bean.setStartWaitTime(startWaitTime);
                bean.setCountdown(countdown);
                // The column holds an integer, so 0 maps to false and any other stored value, not
                // only 1, maps to true.
                if (isCalculateTime == 0) {
                    bean.setCalculateTime(false);
                } else {
                    bean.setCalculateTime(true);
                }
                Logger.i(TAG, "查询WaitInfoTable成功");
            }
        }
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
    public synchronized long insert(WaitInfoBean waitInfoBean) {
        long num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ORDER_ID, waitInfoBean.getOrderId());
        contentValues.put(START_WAIT_TIME, waitInfoBean.getStartWaitTime());
        // The int countdown is widened to Long because it is stored in the same integer column
        // form as the other numeric fields.
        contentValues.put(COUNTDOWN, Long.valueOf(waitInfoBean.getCountdown()));
        // Stored as 1 or 0, matching the reverse mapping in query.
        if (waitInfoBean.isCalculateTime()) {
            contentValues.put(IS_CALCULATE_TIME, 1);
        } else {
            contentValues.put(IS_CALCULATE_TIME, 0);
        }

        db.beginTransaction(); // 手动设置开始事务
        try {
            // Returns the new row id, -1 if SQLite reports failure, and num stays 0 if the call
            // throws; _id is not written, so the table assigns it.
            num = db.insert(T_WAIT_INFO, null, contentValues);
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
            Logger.i(TAG, "插入WaitInfoTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "插入WaitInfoTable失败");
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
    public synchronized int update(WaitInfoBean waitInfoBean) {
        int num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        ContentValues contentValues = new ContentValues();
        // All columns are overwritten from the bean, including orderId with the same value as the
        // where argument, so the key stays the same.
        contentValues.put(ORDER_ID, waitInfoBean.getOrderId());
        contentValues.put(START_WAIT_TIME, waitInfoBean.getStartWaitTime());
        contentValues.put(COUNTDOWN, Long.valueOf(waitInfoBean.getCountdown()));
        if (waitInfoBean.isCalculateTime()) {
            contentValues.put(IS_CALCULATE_TIME, 1);
        } else {
            contentValues.put(IS_CALCULATE_TIME, 0);
        }
        String whereClause = ORDER_ID + "=?";
        String[] whereArgs = {waitInfoBean.getOrderId()};
        db.beginTransaction(); // 手动设置开始事务
        try {
            // Returns how many rows had this orderId; 0 means either no row existed or the update
            // threw and was rolled back. Unlike the other writes, success is not logged.
            num = db.update(T_WAIT_INFO, contentValues, whereClause, whereArgs);
            db.setTransactionSuccessful(); // 设置事务处理成功
        } catch (Exception e) {
            Logger.i(TAG, "更新WaitInfoTable失败");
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
    public synchronized int delete(WaitInfoBean waitInfoBean) {
        int num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        String whereClause = ORDER_ID + "=?";
        String[] whereArgs = {waitInfoBean.getOrderId()};
        db.beginTransaction(); // 手动设置开始事务
        try {
            // Deletes all rows for this orderId and returns their count, 0 if none matched or the
            // delete was rolled back.
            num = db.delete(T_WAIT_INFO, whereClause, whereArgs);
            db.setTransactionSuccessful(); // 设置事务处理成功
            Logger.i(TAG, "删除WaitInfoTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "删除WaitInfoTable失败");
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
    public synchronized int deleteWithoutCurrentOrder(WaitInfoBean waitInfoBean) {
        int num = 0;
        db = DatabaseManager.getInstance().openDatabase();
        // Removes rows for every other order; rows with a NULL orderId are kept, because a
        // comparison against NULL is never true in SQL.
        String whereClause = ORDER_ID + "!=?";
        String[] whereArgs = {waitInfoBean.getOrderId()};
        db.beginTransaction(); // 手动设置开始事务
        try {
            num = db.delete(T_WAIT_INFO, whereClause, whereArgs);
            db.setTransactionSuccessful(); // 设置事务处理成功
            Logger.i(TAG, "删除WaitInfoTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "删除WaitInfoTable失败");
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
