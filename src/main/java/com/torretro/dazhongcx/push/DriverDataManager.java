/*
 * Holds the logged-in driver's data as one shared, process-wide object: basic data, login info,
 * grab-order settings and driver details. Only the driver details go to disk. setDriverInfoEntity
 * saves them as JSON in PreferenceStore under the key "driverInfo", and getDriverInfoEntity reads
 * them back lazily when the in-memory copy is null. The other entities live only in memory and
 * read as null until their setters run. Car number, car type and the full-time flag come from the
 * driver details and fall back to empty, 0 or false when none are stored.
 */
package com.torretro.dazhongcx.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.PreferenceStore;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.GrabSettingEntity;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 对司机数据的存储操作的统一管理
 */

public class DriverDataManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DriverDataManager instance;

    /**
     * Guards creation of the singleton so that concurrent first calls still build a single
     * instance.
     */
    private static ReentrantLock lock = new ReentrantLock();

    private Integer cid;

    /**
     * 司机的基础信息
     */

    private BasicDataEntity basicData;

    /**
     * 登录的信息
     */

    private AvoidDuplicateLoginEntity loginInfo;

    /**
     * 抢单设置的信息
     */
    private GrabSettingEntity grabSetting;


    /**
     * 司机的详细信息
     */
    private DriverInfoEntity driverInfo;

    /**
     * 保存信息到本地
     */
    private void saveEntity(String key, BaseEntity entity) {
        // Serialized with fastjson so that loadEntity can rebuild the same class from the stored
        // string.
        String info = JSON.toJSONString(entity);
        PreferenceStore.getInstance().putString(key, info);
    }

    public static DriverDataManager getInstance() {
        // Every call takes the lock, not only the first, so the null check and the assignment
        // always happen as one step.
        lock.lock();
        try {
            if (instance == null)
                instance = new DriverDataManager();
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * Reads the JSON string stored under key and parses it into cls. Any parse exception is
     * printed and turned into a null result, so callers must treat null as "nothing usable
     * stored".
     */
    public <T> T loadEntity(String key, Class<T> cls) {
        String info = PreferenceStore.getInstance().getStringByKey(key);
        try {
            return JSONObject.parseObject(info, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 判断该司机是否是专职
     */
    public boolean isFullTimeDriver() {
        if (getDriverInfoEntity() == null) {
            return false;
        }
        // Only an isFullTime value of exactly 1 counts as full-time; any other value gives false.
        return getDriverInfoEntity().getIsFullTime() == 1;
    }

    /**
     * 计价低于最低价时按最低价收取，与计价页实时价格（ValuationPresenter.handleIntent）的规则一致
     */
    public boolean isMinPriceEnabled() {
        return true;
    }

    public BasicDataEntity getBasicDataEntity() {
        return basicData;
    }

    public String getCarNumber() {
        if (getDriverInfoEntity() != null) {
            // If getDriverInfoEntity had to load from storage, it has just assigned the field, so
            // reading driverInfo directly sees the same object.
            return driverInfo.getCarNumber();
        } else {
            return "";
        }
    }

    public int getCarType() {
        if (getDriverInfoEntity() != null) {
            return driverInfo.getCarType();
        } else {
            return 0;
        }
    }

    public Integer getCid() {
        // Null until setLoginEntity has been called with a non-null entity.
        if (getLoginEntity() == null) {
            return null;
        }
        return getLoginEntity().getCid();
    }

    public DriverInfoEntity getDriverInfoEntity() {
        // Loaded on demand. After a successful load, later calls use the cached object; a null
        // result is retried on the next call.
        if (driverInfo == null) {
            driverInfo = loadEntity("driverInfo", DriverInfoEntity.class);
        }
        return driverInfo;
    }

    public GrabSettingEntity getGrabSettingEntity() {
        return grabSetting;
    }

    public AvoidDuplicateLoginEntity getLoginEntity() {
        return loginInfo;
    }


    public void setBasicDataEntity(BasicDataEntity basicDataEntity) {
        basicData = basicDataEntity;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }


    public void setDriverInfoEntity(DriverInfoEntity driverInfoEntity) {
        driverInfo = driverInfoEntity;
        // Writes through to storage on every set, so a later process start can reload the details
        // lazily.
        saveEntity("driverInfo", driverInfo);
    }

    public void setGrabSettingEntity(GrabSettingEntity grabSettingEntity) {
        this.grabSetting = grabSettingEntity;

    }

    public void setLoginEntity(AvoidDuplicateLoginEntity loginEntity) {
        loginInfo = loginEntity;
    }
}
