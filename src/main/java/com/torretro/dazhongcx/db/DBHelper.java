/*
 * Creates and versions the SQLite file dazhongcx_yuez.db with three tables: driver records, the
 * basic data dictionary that BasicTable reads, and per-order valuation state whose columns follow
 * ValuationBean's fields. onCreate builds all three when the database is first created. onUpgrade
 * runs when the stored version is lower than the requested one; it drops every table and calls
 * onCreate again, so all rows are lost on upgrade.
 */
package com.torretro.dazhongcx.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes
	 * and recreates every table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "dazhongcx_yuez.db";

	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Lets a caller choose another file name, cursor factory and version in place of the defaults
	 * above.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Most columns are declared without a type, so SQLite gives them no type affinity and stores
	 * each value in whatever type it was inserted with.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// 司机信息
		String sql1 = "create table t_driver(_id integer primary key autoincrement, phone unique, password not null, businessType default(1), " +
				"type default(0), headPic, name not null, nickName, idNumber unique, city not null, company not null, " +
				"grade default(0), balance default(0.0), pointsAvailable default(0.0), virtualCurrency default(0.0), carType not null, " +
				"carNumber not null, orderCount not null, orderCountToday not null, isValid default(0), " +
				"registerDate not null, xhLicenseNumber not null, jsLicenseNumber not null, " +
				"permissionLicenseNumber not null, bakstr1 not null, bakstr2 not null);";
		// Every not null column in t_driver lacks a default, so an insert must supply each one or
		// it fails.
		db.execSQL(sql1);
		
		// 基础字典
		String sql4 = "create table t_basic_data(_id integer primary key autoincrement, " +
				"dictId unique, dictType, dictName, dictValue);";
		// Only dictId is unique here; dictType and dictName, which BasicTable uses as its lookup
		// key, may repeat.
		db.execSQL(sql4);
		
		// 计时
		String sql5 = "create table t_valuation(_id integer primary key autoincrement, orderId unique, phone, isFinishValuation, " +
				"startValuationTime, latitude, longitude, preLatitude, preLongitude, curLatitude, curLongitude, " +
				"is1Second, isSuccessLoc, currentTime, timer, curPrice, showPrice, curMileage, showMileage, totalTime, nightTime);";
		// orderId is unique, so a second row for the same order is rejected.
		db.execSQL(sql5);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// Only an upward version change drops the tables, and "if exists" keeps a missing table
		// from stopping the rebuild.
		if(newVersion > oldVersion) {

			db.execSQL("drop table if exists t_driver");
			db.execSQL("drop table if exists t_basic_data");
			db.execSQL("drop table if exists t_valuation");
			
			onCreate(db);
		}		
	}

}
