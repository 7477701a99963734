/*
 * Stores driver records in the t_driver table and uses the phone number as the key for lookup,
 * update and delete. Each public method opens the database through the shared DatabaseManager,
 * runs one query or one transactional write, and then releases the connection with closeDatabase,
 * so open and close calls stay paired. The constructor must run before any method, because it
 * registers the DBHelper that DatabaseManager.getInstance later hands back. All methods are
 * synchronized, since they reuse the db field. Besides the single-key operations, one delete
 * clears every record except those with the given phone.
 */
package com.torretro.dazhongcx.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torretro.dazhongcx.entity.bean.DriverBean;
import com.torretro.dazhongcx.db.DBHelper;
import com.torretro.dazhongcx.db.DatabaseManager;
import com.torretro.dazhongcx.utils.Logger;

/**
 * DriverTable表的DAO
 */
public class DriverDAO {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /** DriverTable表 */
    private final String T_DRIVER = "t_driver";

    /**
     * Column names of t_driver. Query, insert and update all read or write the same 25 non-id
     * columns, so a new column has to be added in all three places.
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


    private DBHelper dbHelper;
    private SQLiteDatabase db;


    /**
     * Each new DAO builds its own DBHelper and passes it to DatabaseManager.initializeInstance
     * before any method calls getInstance.
     */
    public DriverDAO(Context context) {
        dbHelper = new DBHelper(context);
        DatabaseManager.initializeInstance(dbHelper);
        init();
    }

    private void init() {
    }

    /**
     * 查询
     */
    public synchronized DriverBean query(DriverBean bean) {

        // db is overwritten on every call; synchronized keeps two calls on this instance from
        // swapping it while it is in use.
        db = DatabaseManager.getInstance().openDatabase();

        String[] columns = new String[]{_ID, PHONE, PASSWORD, BUSINESS_TYPE, TYPE, HEAD_PIC, NAME, NICK_NAME,
                ID_NUMBER, CITY, COMPANY, GRADE, BALANCE, POINTS_AVAILABLE, VIRTUAL_CURRENCY, CAR_TYPE, CAR_NUMBER,
                ORDER_COUNT, ORDER_COUNT_TODAY, IS_VALID, REGISTER_DATE, XH_LICENSE_NUMBER, JS_LICENSE_NUMBER,
                PERMISSION_LICENSE_NUMBER, BAKSTR1, BAKSTR2};

        // The lookup uses the phone only; every other field of the passed bean is ignored.
        String selection = PHONE + "=?";
        String[] selectionArgs = new String[]{bean.getPhone()};

        // No grouping or ordering is given, so if several rows share a phone, which one the loop
        // keeps depends on the order SQLite returns them in.
        Cursor cursor = db.query(T_DRIVER, columns, selection, selectionArgs, null, null, null);

        DriverBean driver = null;
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so each pass moves first and then reads,
                // and the loop stops after the last row. Each row replaces driver, so the last
                // matching row wins, and with no rows the result stays null.
                while (!cursor.isLast()) {

                    if (!cursor.moveToNext())
                        break;

                    long _id = cursor.getLong(cursor.getColumnIndex(_ID));
                    String phone = cursor.getString(cursor.getColumnIndex(PHONE));
                    String password = cursor.getString(cursor.getColumnIndex(PASSWORD));
                    int businessType = cursor.getInt(cursor.getColumnIndex(BUSINESS_TYPE));
                    int type = cursor.getInt(cursor.getColumnIndex(TYPE));
                    String headPic = cursor.getString(cursor.getColumnIndex(HEAD_PIC));
                    String name = cursor.getString(cursor.getColumnIndex(NAME));
                    String nickName = cursor.getString(cursor.getColumnIndex(NICK_NAME));
                    String idNumber = cursor.getString(cursor.getColumnIndex(ID_NUMBER));
                    String city = cursor.getString(cursor.getColumnIndex(CITY));
                    String company = cursor.getString(cursor.getColumnIndex(COMPANY));
                    int grade = cursor.getInt(cursor.getColumnIndex(GRADE));
                    // balance, pointsAvailable and virtualCurrency are read as doubles and
                    // registerDate as a long, matching the types their setters take.
                    double balance = cursor.getDouble(cursor.getColumnIndex(BALANCE));
                    double pointsAvailable = cursor.getDouble(cursor.getColumnIndex(POINTS_AVAILABLE));
                    double virtualCurrency = cursor.getDouble(cursor.getColumnIndex(VIRTUAL_CURRENCY));
                    int carType = cursor.getInt(cursor.getColumnIndex(CAR_TYPE));
                    String carNumber = cursor.getString(cursor.getColumnIndex(CAR_NUMBER));
                    int orderCount = cursor.getInt(cursor.getColumnIndex(ORDER_COUNT));
                    int orderCountToday = cursor.getInt(cursor.getColumnIndex(ORDER_COUNT_TODAY));
                    // isValid is stored and read as an int, not a boolean.
                    int isValid = cursor.getInt(cursor.getColumnIndex(IS_VALID));
                    long registerDate = cursor.getLong(cursor.getColumnIndex(REGISTER_DATE));
                    String xhLicenseNumber = cursor.getString(cursor.getColumnIndex(XH_LICENSE_NUMBER));
                    String jsLicenseNumber = cursor.getString(cursor.getColumnIndex(JS_LICENSE_NUMBER));
                    String permissionLicenseNumber = cursor.getString(cursor.getColumnIndex(PERMISSION_LICENSE_NUMBER));
                    // bakstr1 and bakstr2 are read with getInt and passed to int setters.
                    int bakstr1 = cursor.getInt(cursor.getColumnIndex(BAKSTR1));
                    int bakstr2 = cursor.getInt(cursor.getColumnIndex(BAKSTR2));

                    // A fresh bean is built for each row, so the caller never gets back the object
                    // it passed in.
                    driver = new DriverBean();
                    driver.set_id(_id);
                    driver.setPhone(phone);
                    driver.setPassword(password);
                    driver.setBusinessType(businessType);
                    driver.setType(type);
                    driver.setHeadPic(headPic);
                    driver.setName(name);
                    driver.setNickName(nickName);
                    driver.setIdNumber(idNumber);
                    driver.setCity(city);
                    driver.setCompany(company);
                    driver.setGrade(grade);
                    driver.setBalance(balance);
                    driver.setPointsAvailable(pointsAvailable);
                    driver.setVirtualCurrency(virtualCurrency);
                    driver.setCarType(carType);
                    driver.setCarNumber(carNumber);
                    driver.setOrderCount(orderCount);
                    driver.setOrderCountToday(orderCountToday);
                    driver.setIsValid(isValid);
                    driver.setRegisterDate(registerDate);
                    driver.setXhLicenseNumber(xhLicenseNumber);
                    driver.setJsLicenseNumber(jsLicenseNumber);
                    driver.setPermissionLicenseNumber(permissionLicenseNumber);
                    driver.setBakstr1(bakstr1);
                    driver.setBakstr2(bakstr2);
                    Logger.i(TAG, "查询DriverTable成功");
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
        // Returns null when no row has the phone or when the query yields no cursor.
        return driver;
    }

    /**
     * 插入
     */
    public synchronized long insert(DriverBean d) {

        db = DatabaseManager.getInstance().openDatabase();

        ContentValues cv = new ContentValues();
        // _id is left out, so the bean's _id is ignored here and in update.
        cv.put(PHONE, d.getPhone());
        cv.put(PASSWORD, d.getPassword());
        cv.put(BUSINESS_TYPE, d.getBusinessType());
        cv.put(TYPE, d.getType());
        cv.put(HEAD_PIC, d.getHeadPic());
        cv.put(NAME, d.getName());
        cv.put(NICK_NAME, d.getNickName());
        cv.put(ID_NUMBER, d.getIdNumber());
        cv.put(CITY, d.getCity());
        cv.put(COMPANY, d.getCompany());
        cv.put(GRADE, d.getGrade());
        cv.put(BALANCE, d.getBalance());
        cv.put(POINTS_AVAILABLE, d.getPointsAvailable());
        cv.put(VIRTUAL_CURRENCY, d.getVirtualCurrency());
        cv.put(CAR_TYPE, d.getCarType());
        cv.put(CAR_NUMBER, d.getCarNumber());
        cv.put(ORDER_COUNT, d.getOrderCount());
        cv.put(ORDER_COUNT_TODAY, d.getOrderCountToday());
        cv.put(IS_VALID, d.getIsValid());
        cv.put(REGISTER_DATE, d.getRegisterDate());
        cv.put(XH_LICENSE_NUMBER, d.getXhLicenseNumber());
        cv.put(JS_LICENSE_NUMBER, d.getJsLicenseNumber());
        cv.put(PERMISSION_LICENSE_NUMBER, d.getPermissionLicenseNumber());
        cv.put(BAKSTR1, d.getBakstr1());
        cv.put(BAKSTR2, d.getBakstr2());

        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // which leaves id at 0. SQLiteDatabase.insert reports an ordinary failure by returning -1
        // instead.
        db.beginTransaction();
        long id = 0;
        try {
            id = db.insert(T_DRIVER, null, cv);
            db.setTransactionSuccessful();       // 设置事务成功后，再执行endTransaction
            Logger.i(TAG, "插入DriverTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "插入DriverTable失败");
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // The connection is handed back only after the transaction has ended, on both the success
        // path and the failure path.
        if (db != null && db.isOpen()) {
            DatabaseManager.getInstance().closeDatabase();
        }
        return id;
    }

    /**
     * 更新
     */
    public synchronized int update(DriverBean d) {

        db = DatabaseManager.getInstance().openDatabase();

        ContentValues cv = new ContentValues();
        // Phone is also written into the new values. Because the where clause matches that same
        // phone, a matched row keeps its phone.
        cv.put(PHONE, d.getPhone());
        cv.put(PASSWORD, d.getPassword());
        cv.put(BUSINESS_TYPE, d.getBusinessType());
        cv.put(TYPE, d.getType());
        cv.put(HEAD_PIC, d.getHeadPic());
        cv.put(NAME, d.getName());
        cv.put(NICK_NAME, d.getNickName());
        cv.put(ID_NUMBER, d.getIdNumber());
        cv.put(CITY, d.getCity());
        cv.put(COMPANY, d.getCompany());
        cv.put(GRADE, d.getGrade());
        cv.put(BALANCE, d.getBalance());
        cv.put(POINTS_AVAILABLE, d.getPointsAvailable());
        cv.put(VIRTUAL_CURRENCY, d.getVirtualCurrency());
        cv.put(CAR_TYPE, d.getCarType());
        cv.put(CAR_NUMBER, d.getCarNumber());
        cv.put(ORDER_COUNT, d.getOrderCount());
        cv.put(ORDER_COUNT_TODAY, d.getOrderCountToday());
        cv.put(IS_VALID, d.getIsValid());
        cv.put(REGISTER_DATE, d.getRegisterDate());
        cv.put(XH_LICENSE_NUMBER, d.getXhLicenseNumber());
        cv.put(JS_LICENSE_NUMBER, d.getJsLicenseNumber());
        cv.put(PERMISSION_LICENSE_NUMBER, d.getPermissionLicenseNumber());
        cv.put(BAKSTR1, d.getBakstr1());
        cv.put(BAKSTR2, d.getBakstr2());

        // Every row with this phone is overwritten with all 25 columns from the bean, including
        // fields the caller did not set.
        String whereClause = PHONE + "=?";
        String[] whereArgs = new String[]{d.getPhone()};

        db.beginTransaction();
        // Returns the number of rows changed: 0 if none match or if the update throws.
        int row = 0;
        try {
            row = db.update(T_DRIVER, cv, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Logger.i(TAG, "更新DriverTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "更新DriverTable失败");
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
    public synchronized int delete(DriverBean d) {

        db = DatabaseManager.getInstance().openDatabase();

        // Deletes every row with this phone and returns their count, or 0 when nothing matches or
        // an exception is caught.
        String whereClause = PHONE + "=?";
        String[] whereArgs = new String[]{d.getPhone()};

        db.beginTransaction();
        int row = 0;
        try {
            row = db.delete(T_DRIVER, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Logger.i(TAG, "删除DriverTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "删除DriverTable失败");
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
     * 删除所有不是本机登录帐号的数据，只留下登录帐号的数据
     */
    public synchronized int deleteWithoutLoginedDriver(DriverBean d) {

        db = DatabaseManager.getInstance().openDatabase();

        // Works opposite to delete: it removes each row whose phone differs from the bean's. For
        // example, rows with phones A, B and C and a bean holding B leave only B and return 2.
        // Under SQL comparison rules a row whose phone is NULL does not satisfy !=, so that row is
        // kept.
        String whereClause = PHONE + "!=?";
        String[] whereArgs = new String[]{d.getPhone()};

        db.beginTransaction();
        int row = 0;
        try {
            // This runs in one transaction, so either every non-matching row is removed or, if
            // delete throws, none are.
            row = db.delete(T_DRIVER, whereClause, whereArgs);
            db.setTransactionSuccessful();
            Logger.i(TAG, "删除DriverTable成功");
        } catch (Exception e) {
            Logger.i(TAG, "删除DriverTable失败");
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
