/*
 * Defines the schema of dzcx_business.db in seven tables. They hold driver profile, dictionary
 * data, fare valuation, wait state, card re-access counts, card trade records and meter readings.
 * getInstance hands out one shared helper built on the application context. An upgrade drops every
 * table and recreates it, so version changes discard rows instead of migrating them.
 */
package com.torretro.dazhongcx.db2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BusinessDbHelper extends SQLiteOpenHelper {

    private final String tag = getClass().getSimpleName();

    /**
     * Single shared helper, created lazily under the class lock in getInstance.
     */
    private static BusinessDbHelper instance;

    /**
     * 一个数据库只用一个 helper，各 Dao 共用
     */
    public static synchronized BusinessDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the static instance does not keep an activity
            // alive.
            instance = new BusinessDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Database version 10: opening an existing file with a higher number passed here makes
     * SQLiteOpenHelper call onUpgrade, which drops all data.
     */
    public BusinessDbHelper(Context context) {
        super(context, "dzcx_business.db", null, 10);
    }

    /**
     * Runs when the file does not exist yet, and again from onUpgrade. Most columns have no
     * declared type, so SQLite keeps each value with the type it is given. Unique columns (phone,
     * idNumber, dictId, orderId in t_valuation and t_wait_info) reject a second row with the same
     * value, and not null columns make an insert fail when the value is missing. t_meter_info
     * declares types and its orderId is not unique, so one order can have several rows.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 1.司机信息表
        db.execSQL("create table t_driver(_id integer primary key autoincrement" +
                ", phone unique" +
                ", password not null" +
                ", businessType default(1)" +
                ", type default(0)" +
                ", headPic" +
                ", name not null" +
                ", nickName" +
                ", idNumber unique" +
                ", city not null" +
                ", company not null" +
                ", grade default(0)" +
                ", balance default(0.0)" +
                ", pointsAvailable default(0.0)" +
                ", virtualCurrency default(0.0)" +
                ", carType not null" +
                ", carNumber not null" +
                ", orderCount not null" +
                ", orderCountToday not null" +
                ", isValid default(0)" +
                ", registerDate not null" +
                ", xhLicenseNumber not null" +
                ", jsLicenseNumber not null" +
                ", permissionLicenseNumber not null" +
                ", bakstr1 not null" +
                ", bakstr2 not null);");

        // 2.基础数据表
        db.execSQL("create table t_basic_data(_id integer primary key autoincrement" +
                ", dictId unique" +
                ", dictType" +
                ", dictName" +
                ", dictValue);");

        // 3.计价信息表
        db.execSQL("create table t_valuation(_id integer primary key autoincrement" +
                ", orderId unique" +
                ", startValuationTime" +
                ", currentTime" +
                ", locationTime" +
                ", latitude" +
                ", longitude" +
                ", distance" +
                ", startPrice" +
                ", normalDistance" +
                ", peekDistance" +
                ",normalTime" +
                ", peekTime);");

        // 4.等待信息表
        db.execSQL("create table t_wait_info(_id integer primary key autoincrement" +
                ", orderId unique" +
                ", startWaitTime" +
                ", countdown" +
                ", isCalculateTime);");

        // 5.重刷卡信息
        db.execSQL("create table t_reaccess_info(_id integer primary key autoincrement" +
                ", orderId" +
                ", cardId" +
                ", reAccessCount default(0));");

        // 6.交易流水表
        db.execSQL("create table t_cardtrade_info(_id integer primary key autoincrement" +
                ", orderId" +
                ", cardId" +
                ", yktTradeInfo" +
                ", isUpload);");
        //7.计价信息表
        db.execSQL("create table t_meter_info(_id integer primary key autoincrement" +
                ", orderId TEXT"+
                ",startValuationTime integer"+
                ",currentTime integer"+
                ",preTime integer"+
                ",locationTime integer"+
                ",preLocationTime integer"+
                ",latitude real"+
                ",longitude real"+
                ",preLatitude real"+
                ",preLongitude real"+
                ",totalTime real" +
                ",normalTime real"+
                ",peakTime real"+
                ",losingTime real"+
                ",totalDistance real"+
                ",normalDistance real"+
                ",peakDistance real"+
                ",longDistance real" +
                ",totalPrice real"+
                ",isPeak TEXT"+
                ",speed real"+
                ",locationType real"+
                ",bearing real )");
    }

    /**
     * Acts only when the version rises. Every table created in onCreate must be dropped here,
     * because its plain "create table" statements would fail on a table that still exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        if (newVersion > oldVersion) {
            db.execSQL("drop table if exists t_driver");
            db.execSQL("drop table if exists t_basic_data");
            db.execSQL("drop table if exists t_valuation");
            db.execSQL("drop table if exists t_wait_info");
            db.execSQL("drop table if exists t_reaccess_info");
            db.execSQL("drop table if exists t_cardtrade_info");
            db.execSQL("drop table if exists t_meter_info");
            onCreate(db);
        }
    }
}
