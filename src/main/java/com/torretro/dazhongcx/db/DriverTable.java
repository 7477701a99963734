/*
 * Maps DriverBean objects to and from rows of the t_driver SQLite table, using the phone number as
 * the lookup key. The constructor gives a DBHelper to DatabaseManager. Each of query, insert,
 * update and delete then opens the database through DatabaseManager.getInstance() and keeps the
 * handle in the shared db field. Each one does its single statement and calls closeDatabase before
 * returning. Insert and update write the same twenty-five bean properties, and query reads those
 * back plus _id. Query, update and delete all match rows by the PHONE column through a bound
 * argument.
 */
package com.torretro.dazhongcx.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torretro.dazhongcx.entity.bean.DriverBean;

/**
 * 类名：DriverTable 对表'T_DRIVER'的增、删、改、查
 */
public class DriverTable {

    /**
     * Log tag used by every success and failure message below.
     */
    private final String TAG = DriverTable.class.getSimpleName();
    /**
     * Table name passed to every query, insert, update and delete call. The column constants that
     * follow are shared by reads and writes, so a renamed column only has to change here.
     */
    private final String T_DRIVER = "t_driver";

    /**
     * Only query reads _id; insert and update never put it, so its value comes from the table
     * definition rather than from the bean.
     */
    private final String _ID = "_id";
    private final String PHONE = "phone";
    private final String PASSWORD = "password";
    private final String BUSINESS_TYPE = "businessType";
    private final String TYPE = "type";
    private final String HEAD_PIC = "headPic";
    private final String NAME = "name";
    private final String NICK_NAME = "nickName";
    private final String ID_NUMBER = "idNumber";
    private final String CITY = "city";
    private final String COMPANY = "company";
    private final String GRADE = "grade";
    private final String BALANCE = "balance";
    private final String POINTS_AVAILABLE = "pointsAvailable";
    private final String VIRTUAL_CURRENCY = "virtualCurrency";
    private final String CAR_TYPE = "carType";
    private final String CAR_NUMBER = "carNumber";
    private final String ORDER_COUNT = "orderCount";
    private final String ORDER_COUNT_TODAY = "orderCountToday";
    private final String IS_VALID = "isValid";
    private final String REGISTER_DATE = "registerDate";
    private final String XH_LICENSE_NUMBER = "xhLicenseNumber";
    private final String JS_LICENSE_NUMBER = "jsLicenseNumber";
    private final String PERMISSION_LICENSE_NUMBER = "permissionLicenseNumber";
    private final String BAKSTR1 = "bakstr1";
    private final String BAKSTR2 = "bakstr2";

    /**
     * db is reassigned at the start of every public method and released at its end, so it only
     * holds a usable handle during a call.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * Registers the helper with DatabaseManager, which every method later reaches through
     * getInstance() to open and close the database.
     */
    public DriverTable(Context context) {
        dbHelper = new DBHelper(context);
        DatabaseManager.initializeInstance(dbHelper);
        init();
    }

    private void init() {

    }

    /**
     * Returns the driver whose PHONE equals driverBean.getPhone(), or null when no row matches;
     * only the phone of the argument is used.
     */
    public DriverBean query(DriverBean driverBean) {
        db = DatabaseManager.getInstance().openDatabase();
        DriverBean tempBean = null;

        // Values are read back by getColumnIndex rather than by position, so the order of this
        // array does not affect which value lands in which setter.
        String[] columns = new String[]{_ID, PHONE, PASSWORD, BUSINESS_TYPE,
                TYPE, HEAD_PIC, NAME, NICK_NAME, ID_NUMBER, CITY, COMPANY,
                GRADE, BALANCE, POINTS_AVAILABLE, VIRTUAL_CURRENCY, CAR_TYPE,
                CAR_NUMBER, ORDER_COUNT, ORDER_COUNT_TODAY, IS_VALID,
                REGISTER_DATE, XH_LICENSE_NUMBER, JS_LICENSE_NUMBER,
                PERMISSION_LICENSE_NUMBER, BAKSTR1, BAKSTR2};
        // The phone is passed as a bound argument instead of being concatenated into the SQL, so
        // quotes in it cannot change the statement.
        String selection = PHONE + "=?";
        String[] selectionArgs = {driverBean.getPhone()};

        Cursor cursor = db.query(T_DRIVER, columns, selection, selectionArgs,
                null, null, null);

        // Nothing is read when the cursor is null, closed or empty, leaving tempBean null.
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so isLast() is false and moveToNext()
                // reaches row 0. With one matching row the loop runs once. With two rows it runs
                // twice and stops when the cursor sits on row 1.
                while (!cursor.isLast()) {
                    if (cursor.moveToNext()) {
                        // 取出_ID
                        long generatedId = cursor.getLong(cursor
                                .getColumnIndex(_ID));
                        String _phone = cursor.getString(cursor
                                .getColumnIndex(PHONE));
                        String _password = cursor.getString(cursor
                                .getColumnIndex(PASSWORD));
                        int _businessType = cursor.getInt(cursor
                                .getColumnIndex(BUSINESS_TYPE));
                        int _type = cursor.getInt(cursor.getColumnIndex(TYPE));
                        String _headPic = cursor.getString(cursor
                                .getColumnIndex(HEAD_PIC));
                        String _name = cursor.getString(cursor
                                .getColumnIndex(NAME));
                        String _nickName = cursor.getString(cursor
                                .getColumnIndex(NICK_NAME));
                        String _idNumber = cursor.getString(cursor
                                .getColumnIndex(ID_NUMBER));
                        String _city = cursor.getString(cursor
                                .getColumnIndex(CITY));
                        String _company = cursor.getString(cursor
                                .getColumnIndex(COMPANY));
                        int _grade = cursor.getInt(cursor.getColumnIndex(GRADE));
                        double _balance = cursor.getDouble(cursor
                                .getColumnIndex(BALANCE));
                        double _pointsAvailable = cursor.getDouble(cursor
                                .getColumnIndex(POINTS_AVAILABLE));
                        double _virtualCurrency = cursor.getDouble(cursor
                                .getColumnIndex(VIRTUAL_CURRENCY));
                        int _carType = cursor.getInt(cursor
                                .getColumnIndex(CAR_TYPE));
                        String _carNumber = cursor.getString(cursor
                                .getColumnIndex(CAR_NUMBER));
                        int _orderCount = cursor.getInt(cursor
                                .getColumnIndex(ORDER_COUNT));
                        int _orderCountToday = cursor.getInt(cursor
                                .getColumnIndex(ORDER_COUNT_TODAY));
                        int _isValid = cursor.getInt(cursor
                                .getColumnIndex(IS_VALID));
                        long _registerDate = cursor.getLong(cursor
                                .getColumnIndex(REGISTER_DATE));
                        String _xhLicenseNumber = cursor.getString(cursor
                                .getColumnIndex(XH_LICENSE_NUMBER));
                        String _jsLicenseNumber = cursor.getString(cursor
                                .getColumnIndex(JS_LICENSE_NUMBER));
                        String _permissionLicenseNumber = cursor
                                .getString(cursor
                                        .getColumnIndex(PERMISSION_LICENSE_NUMBER));
                        int _bakstr1 = cursor.getInt(cursor.getColumnIndex(BAKSTR1));
                        int _bakstr2 = cursor.getInt(cursor.getColumnIndex(BAKSTR2));

                        // A new bean is built on every pass, so when several rows share a phone,
                        // the last row read is the one returned.
                        tempBean = new DriverBean();
                        // 设置_ID
                        tempBean.set_id(generatedId);
                        tempBean.setPhone(_phone);
                        tempBean.setPassword(_password);
                        tempBean.setBusinessType(_businessType);
                        tempBean.setType(_type);
                        tempBean.setHeadPic(_headPic);
                        tempBean.setName(_name);
                        tempBean.setNickName(_nickName);
                        tempBean.setIdNumber(_idNumber);
                        tempBean.setCity(_city);
                        tempBean.setCompany(_company);
                        tempBean.setGrade(_grade);
                        tempBean.setBalance(_balance);
                        tempBean.setPointsAvailable(_pointsAvailable);
                        tempBean.setVirtualCurrency(_virtualCurrency);
                        tempBean.setCarType(_carType);
                        tempBean.setCarNumber(_carNumber);
                        tempBean.setOrderCount(_orderCount);
                        tempBean.setOrderCountToday(_orderCountToday);
                        tempBean.setIsValid(_isValid);
                        tempBean.setRegisterDate(_registerDate);
                        tempBean.setXhLicenseNumber(_xhLicenseNumber);
                        tempBean.setJsLicenseNumber(_jsLicenseNumber);
                        tempBean.setPermissionLicenseNumber(_permissionLicenseNumber);
                        tempBean.setBakstr1(_bakstr1);
                        tempBean.setBakstr2(_bakstr2);

                        Log.i(TAG, "查询DriverTable成功");
                    }
                }
            }
        }

        // 关闭游标
        if (cursor != null && !cursor.isClosed()) {
            // The cursor is closed before the database is released, because reading from it needs
            // the connection to stay open.
            cursor.close();
        }
        // 关闭数据库
        if (db != null && db.isOpen()) {
            // closeDatabase is only called when the handle is still open, pairing it with the
            // openDatabase call at the top of the method.
            DatabaseManager.getInstance().closeDatabase();
        }

        // Callers must handle null, which is returned both for an unknown phone and for an empty
        // or unusable cursor.
        return tempBean;
    }

    /**
     * Adds one driver row from every bean property except _id and returns the value from
     * SQLiteDatabase.insert.
     */
    public long insert(DriverBean driverBean) {
        db = DatabaseManager.getInstance().openDatabase();
        // Stays 0 if insert throws; SQLiteDatabase.insert itself returns -1 when it catches an
        // error internally, so callers can see either 0 or -1 for a failed insert.
        long generatedId = 0;
        ContentValues cv = new ContentValues();
        cv.put(PHONE, driverBean.getPhone());
        cv.put(PASSWORD, driverBean.getPassword());
        cv.put(BUSINESS_TYPE, driverBean.getBusinessType());
        cv.put(TYPE, driverBean.getType());
        cv.put(HEAD_PIC, driverBean.getHeadPic());
        cv.put(NAME, driverBean.getName());
        cv.put(NICK_NAME, driverBean.getNickName());
        cv.put(ID_NUMBER, driverBean.getIdNumber());
        cv.put(CITY, driverBean.getCity());
        cv.put(COMPANY, driverBean.getCompany());
        cv.put(GRADE, driverBean.getGrade());
        cv.put(BALANCE, driverBean.getBalance());
        cv.put(POINTS_AVAILABLE, driverBean.getPointsAvailable());
        cv.put(VIRTUAL_CURRENCY, driverBean.getVirtualCurrency());
        cv.put(CAR_TYPE, driverBean.getCarType());
        cv.put(CAR_NUMBER, driverBean.getCarNumber());
        cv.put(ORDER_COUNT, driverBean.getOrderCount());
        cv.put(ORDER_COUNT_TODAY, driverBean.getOrderCountToday());
        cv.put(IS_VALID, driverBean.getIsValid());
        cv.put(REGISTER_DATE, driverBean.getRegisterDate());
        cv.put(XH_LICENSE_NUMBER, driverBean.getXhLicenseNumber());
        cv.put(JS_LICENSE_NUMBER, driverBean.getJsLicenseNumber());
        cv.put(PERMISSION_LICENSE_NUMBER, driverBean.getPermissionLicenseNumber());
        cv.put(BAKSTR1, driverBean.getBakstr1());
        cv.put(BAKSTR2, driverBean.getBakstr2());


        // The write runs inside a transaction. If insert throws, setTransactionSuccessful is
        // skipped and endTransaction in finally rolls the change back.
        db.beginTransaction();
        try {
            generatedId = db.insert(T_DRIVER, null, cv);
            db.setTransactionSuccessful();
            Log.i(TAG, "插入DriverTable成功");
        } catch (Exception e) {
            Log.i(TAG, "插入DriverTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // 关闭数据库
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return generatedId;
    }

    /**
     * Overwrites every column except _id on all rows whose PHONE equals the bean's phone, and
     * returns how many rows changed.
     */
    public int update(DriverBean driverBean) {
        db = DatabaseManager.getInstance().openDatabase();
        int resultCount = 0;
        ContentValues cv = new ContentValues();
        // The phone is written with the same value used in the where clause, so matched rows keep
        // their key; changing a driver's phone through this method is impossible.
        cv.put(PHONE, driverBean.getPhone());
        cv.put(PASSWORD, driverBean.getPassword());
        cv.put(BUSINESS_TYPE, driverBean.getBusinessType());
        cv.put(TYPE, driverBean.getType());
        cv.put(HEAD_PIC, driverBean.getHeadPic());
        cv.put(NAME, driverBean.getName());
        cv.put(NICK_NAME, driverBean.getNickName());
        cv.put(ID_NUMBER, driverBean.getIdNumber());
        cv.put(CITY, driverBean.getCity());
        cv.put(COMPANY, driverBean.getCompany());
        cv.put(GRADE, driverBean.getGrade());
        cv.put(BALANCE, driverBean.getBalance());
        cv.put(POINTS_AVAILABLE, driverBean.getPointsAvailable());
        cv.put(VIRTUAL_CURRENCY, driverBean.getVirtualCurrency());
        cv.put(CAR_TYPE, driverBean.getCarType());
        cv.put(CAR_NUMBER, driverBean.getCarNumber());
        cv.put(ORDER_COUNT, driverBean.getOrderCount());
        cv.put(ORDER_COUNT_TODAY, driverBean.getOrderCountToday());
        cv.put(IS_VALID, driverBean.getIsValid());
        cv.put(REGISTER_DATE, driverBean.getRegisterDate());
        cv.put(XH_LICENSE_NUMBER, driverBean.getXhLicenseNumber());
        cv.put(JS_LICENSE_NUMBER, driverBean.getJsLicenseNumber());
        cv.put(PERMISSION_LICENSE_NUMBER, driverBean.getPermissionLicenseNumber());
        cv.put(BAKSTR1, driverBean.getBakstr1());
        cv.put(BAKSTR2, driverBean.getBakstr2());

        // The match is made only on phone, not on _id, so duplicate phones are all overwritten
        // with the same values.
        String whereClause = PHONE + "=?";
        String[] whereArgs = {driverBean.getPhone()};

        db.beginTransaction();
        try {
            // Zero when no row has this phone, and also zero when the update throws, because
            // resultCount keeps its initial value.
            resultCount = db.update(T_DRIVER, cv, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Log.i(TAG, "更新DriverTable成功");
        } catch (Exception e) {
            Log.i(TAG, "更新DriverTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // 关闭数据库
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return resultCount;
    }

    /**
     * Removes every row whose PHONE equals the bean's phone and ignores all other properties of
     * the bean.
     */
    public int delete(DriverBean driverBean) {
        db = DatabaseManager.getInstance().openDatabase();
        int resultCount = 0;

        String whereClause = PHONE + "=?";
        String[] whereArgs = {driverBean.getPhone()};

        db.beginTransaction();
        try {
            // All rows sharing the phone are deleted together. The return value is their count, or
            // 0 when none match or the delete throws.
            resultCount = db.delete(T_DRIVER, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Log.i(TAG, "删除DriverTable成功");
        } catch (Exception e) {
            Log.i(TAG, "删除DriverTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // 关闭数据库
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }

        return resultCount;
    }

}
