/*
 * Stores card trade records in the t_cardtrade_info table, where a record is identified by its
 * pair of order id and card id. The constructor gets the shared BusinessDbHelper and initialises
 * DatabaseManager with it. Each write method then opens the database through DatabaseManager, runs
 * one statement in a transaction and gives the connection back with closeDatabase. Both write
 * methods are synchronized, so within one instance no other call can reassign the shared db field
 * while one of them runs.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torretro.dazhongcx.db2.BusinessDbHelper;
import com.torretro.dazhongcx.db2.DatabaseManager;
import com.torretro.dazhongcx.entity.bean.CardTradeBean;
import com.torretro.dazhongcx.utils.Logger;

public class CardTradeDao {
    private final String tag = getClass().getSimpleName();
    private BusinessDbHelper dbHelper;
    private SQLiteDatabase db;

    private final String tableName = "t_cardtrade_info";

    private final String _idColumn = "_id";
    private final String orderIdColumn = "orderId";
    private final String cardIdColumn = "cardId";
    private final String yktTradeInfoColumn = "yktTradeInfo";
    private final String isUploadColumn = "isUpload";

    public CardTradeDao(Context context) {
        dbHelper = BusinessDbHelper.getInstance(context);
        DatabaseManager.initialize(dbHelper);
        init();
    }

    private void init() {
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 if SQLite rejects the row. It
     * returns 0 if an exception is thrown before insert returns, because id keeps its starting
     * value.
     */
    public synchronized long insert(CardTradeBean tradeBean) {
        long id = 0L;
        db = DatabaseManager.getInstance().openDatabase();

        ContentValues values = new ContentValues();
        values.put(orderIdColumn, tradeBean.getOrderId());
        values.put(cardIdColumn, tradeBean.getCardId());
        values.put(yktTradeInfoColumn, tradeBean.getYktTradeInfo());
        values.put(isUploadColumn, tradeBean.getIsUpload());
        // If the statement throws, setTransactionSuccessful is skipped and endTransaction in
        // finally rolls the transaction back, so the table is left unchanged.
        db.beginTransaction();
        try {
            id = db.insert(tableName, null, values);
            db.setTransactionSuccessful();
            Logger.log(tag, "插入CardTradeBean成功");
        } catch (Exception e) {
            Logger.log(tag, "插入CardTradeBean失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // This closeDatabase call pairs with the openDatabase call at the start of the method and
        // runs whether the insert succeeded or failed.
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return id;
    }

    /**
     * 根据OrderId和CardId来更新CardTradeBean
     */
    public synchronized int update(CardTradeBean cardTradeBean) {
        // Returns the number of rows changed. This is 0 when no row has both ids or when the
        // update throws.
        int n = 0;
        db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put(orderIdColumn, cardTradeBean.getOrderId());
        values.put(cardIdColumn, cardTradeBean.getCardId());
        values.put(yktTradeInfoColumn, cardTradeBean.getYktTradeInfo());
        values.put(isUploadColumn, cardTradeBean.getIsUpload());

        // A row matches only if both columns equal the bean's values. The same two values are also
        // written into the row, so a matched row keeps its key pair.
        String where = orderIdColumn + "=? and " + cardIdColumn + "=?";
        String[] whereArgs = {cardTradeBean.getOrderId(), cardTradeBean.getCardId()};

        db.beginTransaction();
        try {
            n = db.update(tableName, values, where, whereArgs);
            db.setTransactionSuccessful();
            Log.i(tag, "----cardTradeBean更新成功-----");
        } catch (Exception e) {
            Log.i(tag, "----cardTradeBean更新失败-----");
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
