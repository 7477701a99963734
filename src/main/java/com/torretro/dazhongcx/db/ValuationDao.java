/*
 * Deletes rows from t_valuation by order id, either the rows of one order or the rows of every
 * other order. Both methods open the database through DatabaseManager, delete inside a transaction
 * and give the connection back with closeDatabase. They are synchronized because they share the db
 * field.
 */
package com.torretro.dazhongcx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.db2.BusinessDbHelper;
import com.torretro.dazhongcx.db2.DatabaseManager;
import com.torretro.dazhongcx.entity.bean.ValuationBean;
import com.torretro.dazhongcx.utils.Logger;

public class ValuationDao {
    private final String tag = getClass().getSimpleName();
    private BusinessDbHelper dbHelper;
    private SQLiteDatabase db;

    public ValuationDao(Context context) {
        dbHelper = BusinessDbHelper.getInstance(context);
        DatabaseManager.initialize(dbHelper);
        init();
    }

    private void init() {

    }

    /**
     * 基于orderId删除t_valuation表中对应的行
     */
    public synchronized int deleteByOrderId(ValuationBean valuationBean) {
        // Returns the number of rows deleted. It is 0 when no row matches or when the delete
        // throws.
        int i = 0;
        db = DatabaseManager.getInstance().openDatabase();
        String where = "orderId"+"=?";
        String[] whereArgs ={valuationBean.getOrderId()};
        db.beginTransaction();
        try{
            i = db.delete("t_valuation",where,whereArgs);
            db.setTransactionSuccessful();
            Logger.log(tag,"删除ValuationTable成功");
        }catch (Exception e){
            Logger.log(tag,"删除ValuationTable失败");
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
        if(db!=null&&db.isOpen()){
            DatabaseManager.getInstance().closeDatabase();
        }
        return i;
    }

    /**
     * 删除orderId不是当前orderId的其他所有行
     */
    public synchronized int deleteOtherOrders(ValuationBean valuationBean) {
        // Returns the number of rows removed. For example, with one row each for orders A, B and C
        // and an argument of B, the rows for A and C are deleted and 2 is returned.
        int i = 0;
        db = DatabaseManager.getInstance().openDatabase();
        // In SQL a comparison with NULL is never true, so rows whose orderId is NULL are kept,
        // together with the rows of the given order.
        String where = "orderId"+"!=?";
        String[] whereArgs ={valuationBean.getOrderId()};
        db.beginTransaction();
        try{
            i = db.delete("t_valuation",where,whereArgs);
            db.setTransactionSuccessful();
            Logger.log(tag,"删除ValuationTable成功");
        }catch (Exception e){
            Logger.log(tag,"删除ValuationTable失败");
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
        if(db!=null&&db.isOpen()){
            DatabaseManager.getInstance().closeDatabase();
        }
        return i;
    }
}
