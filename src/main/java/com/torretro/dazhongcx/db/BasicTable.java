/*
 * Reads and writes rows of the t_basic_data dictionary table, matching rows by the pair dictType
 * and dictName. The constructor registers a DBHelper with DatabaseManager, so it must run before
 * any other method. Each of query, insert, update and delete then opens the database through
 * DatabaseManager, does its work, and releases it with closeDatabase before returning. Writes run
 * inside a transaction that commits only when the statement finishes without throwing. The db
 * field is reassigned on every call and shared by all of them.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torretro.dazhongcx.entity.bean.BasicBean;

public class BasicTable {

	private final String TAG = BasicTable.class.getSimpleName();

	/**
	 * Table and column names, fixed in the constructor, match the t_basic_data schema in DBHelper.
	 */
	private final String T_BASIC_DATA;
	private final String _ID;
	private final String DICT_ID;
	private final String DICT_TYPE;
	private final String DICT_NAME;
	private final String DICT_VALUE;

	private SQLiteDatabase db;
	private DBHelper dbHelper;

	public BasicTable(Context context) {

		dbHelper = new DBHelper(context);
		DatabaseManager.initializeInstance(dbHelper);

		T_BASIC_DATA = "t_basic_data";

		_ID = "_id";
		DICT_ID = "dictId";
		DICT_TYPE = "dictType";
		DICT_NAME = "dictName";
		DICT_VALUE = "dictValue";

		init();
	}

	private void init() {
	}

	/**
	 * Returns the last row whose dictType and dictName equal the argument's, or null when none
	 * match; t_basic_data does not declare that pair unique, so several rows can match and each
	 * one overwrites bBean in turn.
	 */
	public BasicBean query(BasicBean basicBean) {

		db = DatabaseManager.getInstance().openDatabase();

		BasicBean bBean = null;

		String[] columns = new String[] { _ID, DICT_ID, DICT_TYPE, DICT_NAME,
				DICT_VALUE };
		String selection = DICT_TYPE + "=? and " + DICT_NAME + "=?";
		String[] selectionArgs = new String[] { basicBean.getDictType(),
				basicBean.getDictName() };
		Cursor cursor = db.query(T_BASIC_DATA, columns, selection,
				selectionArgs, null, null, null);
		if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
			// The cursor starts before the first row, so moveToNext reaches row 0, and isLast ends
			// the loop after the final row; with two rows it reads positions 0 and 1, then exits.
			while (!cursor.isLast() && cursor.moveToNext()) {
				long _id = cursor.getLong(cursor.getColumnIndex(_ID));
				int dictId = cursor.getInt(cursor.getColumnIndex(DICT_ID));
				String dictType = cursor.getString(cursor
						.getColumnIndex(DICT_TYPE));
				String dictName = cursor.getString(cursor
						.getColumnIndex(DICT_NAME));
				String dictValue = cursor.getString(cursor
						.getColumnIndex(DICT_VALUE));

				bBean = new BasicBean();
				bBean.set_id(_id);
				bBean.setDictId(dictId);
				bBean.setDictType(dictType);
				bBean.setDictName(dictName);
				bBean.setDictValue(dictValue);

				Log.i(TAG, "查询BasicTable成功");
			}
		}

		// The cursor is closed before the database is released.
		if (cursor != null && !cursor.isClosed())
			cursor.close();

		if (db != null && db.isOpen())
			DatabaseManager.getInstance().closeDatabase();

		return bBean;
	}

	/**
	 * Returns the new row id; SQLiteDatabase.insert reports failures such as a duplicate of the
	 * unique dictId as -1, while a thrown exception leaves rowId at 0.
	 */
	public long insert(BasicBean basicBean) {

		db = DatabaseManager.getInstance().openDatabase();

		long rowId = 0L;

		ContentValues contentValues = new ContentValues();
		contentValues.put(DICT_ID, basicBean.getDictId());
		contentValues.put(DICT_TYPE, basicBean.getDictType());
		contentValues.put(DICT_NAME, basicBean.getDictName());
		contentValues.put(DICT_VALUE, basicBean.getDictValue());

		// endTransaction in finally commits only if setTransactionSuccessful was reached;
		// otherwise it rolls the write back.
		db.beginTransaction();
		try {
			rowId = db.insert(T_BASIC_DATA, null, contentValues);
			db.setTransactionSuccessful();
			Log.i(TAG, "插入BasicTable成功");
		} catch (Exception e) {
			Log.i(TAG, "插入BasicTable失败");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		if (db != null && db.isOpen())
			DatabaseManager.getInstance().closeDatabase();

		return rowId;
	}

	/**
	 * Overwrites all four columns of every row matching dictType and dictName and returns how many
	 * changed, which is 0 when none match or the update throws.
	 */
	public int update(BasicBean basicBean) {

		db = DatabaseManager.getInstance().openDatabase();

		int rows = 0;

		ContentValues contentValues = new ContentValues();
		contentValues.put(DICT_ID, basicBean.getDictId());
		contentValues.put(DICT_TYPE, basicBean.getDictType());
		contentValues.put(DICT_NAME, basicBean.getDictName());
		contentValues.put(DICT_VALUE, basicBean.getDictValue());

		String selection = DICT_TYPE + "=? and " + DICT_NAME + "=?";
		String[] selectionArgs = new String[] { basicBean.getDictType(),
				basicBean.getDictName() };

		db.beginTransaction();
		try {
			rows = db.update(T_BASIC_DATA, contentValues, selection,
					selectionArgs);
			db.setTransactionSuccessful();
			Log.i(TAG, "更新BasicTable成功");
		} catch (Exception e) {
			Log.i(TAG, "更新BasicTable失败");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		if (db != null && db.isOpen())
			DatabaseManager.getInstance().closeDatabase();

		return rows;
	}

	/**
	 * Removes every row matching dictType and dictName and returns the count, which is 0 when none
	 * match or the delete throws.
	 */
	public int delete(BasicBean basicBean) {

		db = DatabaseManager.getInstance().openDatabase();

		int rows = 0;

		String selection = DICT_TYPE + "=? and " + DICT_NAME + "=?";
		String[] selectionArgs = new String[] { basicBean.getDictType(),
				basicBean.getDictName() };

		db.beginTransaction();
		try {
			rows = db.delete(T_BASIC_DATA, selection, selectionArgs);
			db.setTransactionSuccessful();
			Log.i(TAG, "删除BasicTable成功");
		} catch (Exception e) {
			Log.i(TAG, "删除BasicTable失败");
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

		if (db != null && db.isOpen())
			DatabaseManager.getInstance().closeDatabase();

		return rows;
	}

}
