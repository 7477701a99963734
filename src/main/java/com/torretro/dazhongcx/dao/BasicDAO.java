/*
 * Reads and writes rows of the t_basic_data table, picking each row by its dictType and dictName
 * pair. Every public method opens the database through the shared DatabaseManager, runs one query
 * or one transactional write, and then hands the connection back with closeDatabase, so open and
 * close calls stay paired. The constructor has to run first, because it registers the DBHelper
 * that the methods later reach through DatabaseManager.getInstance. The methods are synchronized
 * because they all reuse the db field.
 */
package com.torretro.dazhongcx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.entity.bean.BasicBean;
import com.torretro.dazhongcx.db.DBHelper;
import com.torretro.dazhongcx.db.DatabaseManager;
import com.torretro.dazhongcx.utils.Logger;

/**
 * BasicTable表的DAO
 */
public class BasicDAO {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /** BasicTable表 */
    private final String T_BASIC_DATA = "t_basic_data";

    private final String _ID = "_id";
    private final String DICT_ID = "dictId";
    private final String DICT_TYPE = "dictType";
    private final String DICT_NAME = "dictName";
    private final String DICT_VALUE = "dictValue";

    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Each new DAO builds its own DBHelper and passes it to DatabaseManager.initializeInstance
     * before any method calls getInstance.
     */
    public BasicDAO(Context context) {
        dbHelper = new DBHelper(context);
        DatabaseManager.initializeInstance(dbHelper);
        init();
    }

    private void init() {
    }

    /**
     * 查询
     */
    public synchronized BasicBean query(BasicBean bean) {

        db = DatabaseManager.getInstance().openDatabase();

        String[] columns = new String[]{_ID, DICT_ID, DICT_TYPE, DICT_NAME, DICT_VALUE};

        // Update and delete use this same type-and-name key; the values are bound as arguments,
        // not joined into the SQL.
        String selection = DICT_TYPE + "=?" + " and " + DICT_NAME + "=?";
        String[] selectionArgs = new String[]{bean.getDictType(), bean.getDictName()};

        Cursor cursor = db.query(T_BASIC_DATA, columns, selection, selectionArgs, null, null, null);
        BasicBean basicData = null;
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so each pass moves first and then reads,
                // and the loop ends once the last row has been read. Each match replaces
                // basicData, so with two matching rows the second is returned, and with none the
                // result stays null.
                while (!cursor.isLast()) {
                    if (!cursor.moveToNext())
                        break;
                    long _id = cursor.getLong(cursor.getColumnIndex(_ID));
                    int dictId = cursor.getInt(cursor.getColumnIndex(DICT_ID));
                    String dictType = cursor.getString(cursor.getColumnIndex(DICT_TYPE));
                    String dictName = cursor.getString(cursor.getColumnIndex(DICT_NAME));
                    String dictValue = cursor.getString(cursor.getColumnIndex(DICT_VALUE));

                    basicData = new BasicBean();
                    basicData.set_id(_id);
                    basicData.setDictId(dictId);
                    basicData.setDictType(dictType);
                    basicData.setDictName(dictName);
                    basicData.setDictValue(dictValue);
                    Logger.i(TAG, "查询BasicTable成功");
                }
            }
        }

        // The cursor is closed before the connection is handed back.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return basicData;
    }

    /**
     * 插入
     */
    public synchronized long insert(BasicBean d) {

        db = DatabaseManager.getInstance().openDatabase();

        ContentValues cv = new ContentValues();
        // _id is never written, so whatever value the bean holds there is ignored on insert and on
        // update.
        cv.put(DICT_ID, d.getDictId());
        cv.put(DICT_TYPE, d.getDictType());
        cv.put(DICT_NAME, d.getDictName());
        cv.put(DICT_VALUE, d.getDictValue());

        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // which leaves id at 0. SQLiteDatabase.insert reports an ordinary failure by returning -1
        // instead.
        db.beginTransaction();
        long id = 0;
        try {
            id = db.insert(T_BASIC_DATA, null, cv);
            db.setTransactionSuccessful();       // 设置事务成功后，再执行endTransaction
            Logger.i(TAG, "插入BasicTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "插入BasicTable失败");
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
     * 更新
     */
    public synchronized int update(BasicBean d) {

        db = DatabaseManager.getInstance().openDatabase();

        ContentValues cv = new ContentValues();
        // The key columns are rewritten with the same values used in the where clause, so a
        // matched row keeps its key.
        cv.put(DICT_ID, d.getDictId());
        cv.put(DICT_TYPE, d.getDictType());
        cv.put(DICT_NAME, d.getDictName());
        cv.put(DICT_VALUE, d.getDictValue());

        String whereClause = DICT_TYPE + "=?" + " and " + DICT_NAME + "=?";
        String[] whereArgs = new String[]{d.getDictType(), d.getDictName()};

        db.beginTransaction();
        // Returns the number of rows changed: 0 when nothing matches or when the update throws.
        int row = 0;
        try {
            row = db.update(T_BASIC_DATA, cv, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Logger.i(TAG, "更新BasicTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "更新BasicTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return row;
    }

    /**
     * 删除
     */
    public synchronized int delete(BasicBean d) {

        // Removes every row with the bean's type and name; only those two fields of the bean are
        // read.
        db = DatabaseManager.getInstance().openDatabase();

        String whereClause = DICT_TYPE + "=?" + " and " + DICT_NAME + "=?";
        String[] whereArgs = new String[]{d.getDictType(), d.getDictName()};

        db.beginTransaction();
        int row = 0;
        try {
            row = db.delete(T_BASIC_DATA, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Logger.i(TAG, "删除BasicTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "删除BasicTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return row;
    }
}
