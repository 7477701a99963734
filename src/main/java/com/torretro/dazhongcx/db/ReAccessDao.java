/*
 * Keeps a reconnection count for each pair of order id and card id in t_reaccess_info. Each public
 * method opens the database through DatabaseManager, runs one query, insert or delete matched on
 * orderId and cardId, and gives the connection back through closeDatabase before it returns. The
 * methods are synchronized on the instance because they share the db field. Insert and delete run
 * inside a transaction, and query reads without one.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torretro.dazhongcx.db2.BusinessDbHelper;
import com.torretro.dazhongcx.db2.DatabaseManager;
import com.torretro.dazhongcx.entity.bean.ReAccessBean;

public class ReAccessDao {
    private final String tag = getClass().getSimpleName();
    private BusinessDbHelper dbHelper;
    private SQLiteDatabase db;

    private final String tableName = "t_reaccess_info";

    private final String idColumn = "_id";
    private final String orderIdColumn = "orderId";
    private final String cardIdColumn = "cardId";
    private final String reAccessCountColumn = "reAccessCount";

    public ReAccessDao(Context context) {
        dbHelper = BusinessDbHelper.getInstance(context);
        DatabaseManager.initialize(dbHelper);
        init();
    }

    private void init() {

    }

    /**
     * 根据OrderId和CardId来查询重连次数，无记录时返回null
     */
    public synchronized ReAccessBean query(ReAccessBean bean) {
        // Only the orderId and cardId of the argument are used. Its _id and count are ignored.
        db = DatabaseManager.getInstance().openDatabase();
        ReAccessBean reAccessBean = null;
        String select = orderIdColumn + "=? and " + cardIdColumn + "=?";
        String[] columns = {idColumn, orderIdColumn, cardIdColumn, reAccessCountColumn};
        String[] selectArgs = {bean.getOrderId(), bean.getCardId()};

        Cursor cursor = db.query(tableName, columns, select, selectArgs, null, null, null);
        if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
            // The cursor starts before the first row, and isLast stays false until moveToNext
            // reaches the final row, so every matching row is read. With several matches, the
            // returned bean holds the values of the last row read.
            while (!cursor.isLast() && cursor.moveToNext()) {
                long _id = cursor.getLong(cursor.getColumnIndex(idColumn));
                String orderId = cursor.getString(cursor.getColumnIndex(orderIdColumn));
                String cardId = cursor.getString(cursor.getColumnIndex(cardIdColumn));
                int reAccessCount = cursor.getInt(cursor.getColumnIndex(reAccessCountColumn));
                reAccessBean = new ReAccessBean();
                reAccessBean.set_id(_id);
                reAccessBean.setOrderId(orderId);
                reAccessBean.setCardId(cardId);
                reAccessBean.setReAccessCount(reAccessCount);
                Log.i(tag, "查询ReAccessTable成功");
            }
        }
        // The cursor is closed before the connection is given back through closeDatabase.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return reAccessBean;
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the row. It returns 0 if an exception is
     * thrown first, because id keeps its starting value.
     */
    public synchronized long insert(ReAccessBean bean) {
        db = DatabaseManager.getInstance().openDatabase();
        long id = 0L;
        ContentValues values = new ContentValues();
        // No existing row is looked up first, so a second insert for the same pair adds another
        // row next to the first.
        values.put(orderIdColumn, bean.getOrderId());
        values.put(cardIdColumn, bean.getCardId());
        values.put(reAccessCountColumn, bean.getReAccessCount());
        db.beginTransaction();
        try {
            id = db.insert(tableName, null, values);
            db.setTransactionSuccessful();
            Log.i(tag, "插入ReAccessTable成功");
        } catch (Exception e) {
            Log.i(tag, "插入ReAccessTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return id;
    }

    /**
     * 根据OrderId和CardId删除ReAccessTable中对应的行
     */
    public synchronized int delete(ReAccessBean bean) {
        // Returns the number of rows removed for the pair, which covers any duplicates. It is 0
        // when no row matches or when delete throws.
        int n = 0;
        db = DatabaseManager.getInstance().openDatabase();
        String where = orderIdColumn + "=? and " + cardIdColumn + "=?";
        String[] whereArgs = {bean.getOrderId(), bean.getCardId()};
        // If delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // transaction back, so no rows are removed.
        db.beginTransaction();
        try {
            n = db.delete(tableName, where, whereArgs);
            db.setTransactionSuccessful();
            Log.i(tag, "删除ReAccessTable成功");
        } catch (Exception e) {
            Log.i(tag, "删除ReAccessTable失败");
            e.printStackTrace();

        } finally {
            db.endTransaction();
        }
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return n;
    }
}
