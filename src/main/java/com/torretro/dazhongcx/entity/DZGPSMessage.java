/*
 * Builds the JSON payload for a location upload from five parts: client identity, device, car,
 * driver and the GPS fix. Callers fill the parts through the setters and getters and then call
 * toJson. toJson asks each part for its own JSONObject and nests them under gps, device, client,
 * driver and car. car, driver and gps are created with the message, but client and device start
 * null. setClient and setDevice must therefore be called before toJson, or it logs the exception
 * and returns null.
 */
package com.torretro.dazhongcx.entity;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.SdkLog;

@Keep
public class DZGPSMessage {
    private ClientInfo client;
    private DeviceInfo device;
    private CarInfo car = new CarInfo();
    private DriverInfo driver = new DriverInfo();
    private GPSInfo gps = new GPSInfo();

    /**
     * Car part: carNo is sent only when non-empty, but isMirror is always sent, so its object
     * always has at least that key.
     */
    public static class CarInfo {
        private String carNo;
        private boolean isMirror;

        public String getCarNo() {
            return carNo;
        }

        /**
         * Named getIsMirror rather than isIsMirror, so bean tools see a property called isMirror.
         */
        public boolean getIsMirror() {
            return isMirror;
        }

        /**
         * Sets carNo to the empty string rather than null. toJsonObject treats both the same, so
         * carNo is left out either way.
         */
        void reset() {
            carNo = "";
            isMirror = false;
        }

        public void setCarNo(String carNo) {
            this.carNo = carNo;
        }

        public void setIsMirror(boolean isMirror) {
            this.isMirror = isMirror;
        }

        JSONObject toJsonObject() {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(carNo)) {
                object.put("carNo", carNo);
            }
            object.put("isMirror", isMirror);
            if (object.size() > 0) {
                return object;
            }
            return null;
        }
    }

    /**
     * Identity of the sending app. The only constructor takes all three values, and toJsonObject
     * writes each one even when null.
     */
    public static class ClientInfo {
        private String appid;
        private String os;
        private String ver;

        public ClientInfo(String appid, String os, String ver) {
            this.appid = appid;
            this.os = os;
            this.ver = ver;
        }

        public String getAppid() {
            return appid;
        }

        public String getOs() {
            return os;
        }

        public String getVer() {
            return ver;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        JSONObject toJsonObject() {
            JSONObject object = new JSONObject();
            object.put("appid", appid);
            object.put("os", os);
            object.put("ver", ver);
            return object;
        }
    }

    /**
     * Device part holding only the imei, which toJsonObject writes unconditionally.
     */
    public static class DeviceInfo {
        private String imei;

        public DeviceInfo(String imei) {
            this.imei = imei;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        JSONObject toJsonObject() {
            JSONObject object = new JSONObject();
            object.put("imei", imei);
            return object;
        }
    }

    /**
     * Driver part: ints use -1 and strings use empty as "not set", and toJsonObject drops both, so
     * only known values are sent.
     */
    public static class DriverInfo {
        private String appPhone;
        private int assignMode;
        private int assignModeType;
        private String businessType;
        private String cityCode;
        private int driverId;
        private String driverNumber;
        private String hsjPhone;
        private String productType;
        private int taxiWorkType;
        private int taximeterStatus;
        /**
         * Starts at -1, the same value reset gives it. The other int fields start at Java's
         * default 0 until reset runs.
         */
        private int businessAuthority = -1;

        // 获取App电话
        public String getAppPhone() {
            return appPhone;
        }

        // 获取调度模式
        public int getAssignMode() {
            return assignMode;
        }

        // 获取调度流程类型
        public int getAssignModeType() {
            return assignModeType;
        }

        // 获取权限类型
        public int getBusinessAuthority() {
            return businessAuthority;
        }

        // 获取业务类型
        public String getBusinessType() {
            return businessType;
        }

        // 获取城市code
        public String getCityCode() {
            return cityCode;
        }

        // 获取司机ID
        public int getDriverId() {
            return driverId;
        }

        // 调度台司机工号
        public String getDriverNumber() {
            return driverNumber;
        }

        // 获取台呼电话
        public String getHsjPhone() {
            return hsjPhone;
        }

        // 获取产品类型
        public String getProductType() {
            return productType;
        }

        // 获取出租车运营类型
        public int getTaxiWorkType() {
            return taxiWorkType;
        }

        // 获取计价标识状态
        public int getTaximeterStatus() {
            return taximeterStatus;
        }

        /**
         * Puts every field back to its "not set" marker: -1 for ints and the empty string for
         * text. After this, toJsonObject yields only businessAuthority, the one field written
         * without a check.
         */
        void reset() {
            appPhone = "";
            assignMode = -1;
            assignModeType = -1;
            businessType = "";
            cityCode = "";
            driverId = -1;
            driverNumber = "";
            hsjPhone = "";
            productType = "";
            taxiWorkType = -1;
            taximeterStatus = -1;
            businessAuthority = -1;
        }

        public void setAppPhone(String appPhone) {
            this.appPhone = appPhone;
        }

        public void setAssignMode(int assignMode) {
            this.assignMode = assignMode;
        }

        public void setAssignModeType(int assignModeType) {
            this.assignModeType = assignModeType;
        }

        public void setBusinessAuthority(int businessAuthority) {
            this.businessAuthority = businessAuthority;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public void setDriverNumber(String driverNumber) {
            this.driverNumber = driverNumber;
        }

        public void setHsjPhone(String hsjPhone) {
            this.hsjPhone = hsjPhone;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setTaxiWorkType(int taxiWorkType) {
            this.taxiWorkType = taxiWorkType;
        }

        public void setTaximeterStatus(int taximeterStatus) {
            this.taximeterStatus = taximeterStatus;
        }

        /**
         * Example: a fresh DriverInfo has ints at 0 and strings null, so it yields
         * {taximeterStatus:0, assignMode:0, assignModeType:0, taxiWorkType:0, driverId:0,
         * businessAuthority:-1}. After reset the ints are -1 and fail the >= 0 checks, so the
         * result is just {businessAuthority:-1}.
         */
        JSONObject toJsonObject() {
            JSONObject object = new JSONObject();
            // Zero counts as a real value and is sent; only negative values are dropped.
            if (taximeterStatus >= 0) {
                object.put("taximeterStatus", taximeterStatus);
            }
            if (assignMode >= 0) {
                object.put("assignMode", assignMode);
            }
            if (assignModeType >= 0) {
                object.put("assignModeType", assignModeType);
            }
            if (taxiWorkType >= 0) {
                object.put("taxiWorkType", taxiWorkType);
            }
            if (driverId >= 0) {
                object.put("driverId", driverId);
            }
            // TextUtils.isEmpty is true for both null and "", so an unset or reset string is
            // omitted.
            if (!TextUtils.isEmpty(appPhone)) {
                object.put("appPhone", appPhone);
            }
            if (!TextUtils.isEmpty(businessType)) {
                object.put("businessType", businessType);
            }
            if (!TextUtils.isEmpty(cityCode)) {
                object.put("cityCode", cityCode);
            }
            if (!TextUtils.isEmpty(driverNumber)) {
                object.put("driverNumber", driverNumber);
            }
            if (!TextUtils.isEmpty(hsjPhone)) {
                object.put("hsjPhone", hsjPhone);
            }
            if (!TextUtils.isEmpty(productType)) {
                object.put("productType", productType);
            }
            // Written without a check, so a businessAuthority of -1 is still sent.
            object.put("businessAuthority", businessAuthority);
            if (object.size() > 0) {
                return object;
            }
            return null;
        }
    }

    /**
     * The location fix. Unlike the car and driver parts it has no reset and no filtering, so each
     * value from the last fix stays until it is overwritten.
     */
    public static class GPSInfo {
        private float accuracy;
        /**
         * altitude, orientation and speed are text, while accuracy, lat and lon are numbers;
         * toJsonObject passes each on in its own type.
         */
        private String altitude;
        private String city;
        private String cityCode;
        private long deviceTime;
        private double lat;
        private int locationType;
        private double lon;
        private String orientation;
        private String speed;

        public float getAccuracy() {
            return accuracy;
        }

        public String getAltitude() {
            return altitude;
        }

        public String getCity() {
            return city;
        }

        public String getCityCode() {
            return cityCode;
        }

        public long getDeviceTime() {
            return deviceTime;
        }

        public double getLat() {
            return lat;
        }

        public int getLocationType() {
            return locationType;
        }

        public double getLon() {
            return lon;
        }

        public String getOrientation() {
            return orientation;
        }

        public String getSpeed() {
            return speed;
        }

        public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setDeviceTime(long deviceTime) {
            this.deviceTime = deviceTime;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLocationType(int locationType) {
            this.locationType = locationType;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        /**
         * Puts all ten keys every time, including null strings and zero coordinates when no fix
         * was set.
         */
        JSONObject toJsonObject() {
            JSONObject object = new JSONObject();
            object.put("altitude", altitude);
            object.put("orientation", orientation);
            object.put("accuracy", accuracy);
            object.put("speed", speed);
            object.put("lon", lon);
            object.put("lat", lat);
            object.put("locationType", locationType);
            object.put("deviceTime", deviceTime);
            object.put("cityCode", cityCode);
            object.put("city", city);
            return object;
        }
    }

    public CarInfo getCar() {
        return car;
    }

    public ClientInfo getClient() {
        return client;
    }

    public DeviceInfo getDevice() {
        return device;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public GPSInfo getGps() {
        return gps;
    }

    /**
     * Clears car and driver only. gps, client and device keep their values, so the next toJson
     * still reports the last position and identity.
     */
    public void reset() {
        car.reset();
        driver.reset();
    }

    public void setCar(CarInfo car) {
        this.car = car;
    }

    public void setClient(ClientInfo client) {
        this.client = client;
    }

    public void setDevice(DeviceInfo device) {
        this.device = device;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public void setGps(GPSInfo gps) {
        this.gps = gps;
    }

    /**
     * The gps part is added first and always. device and client are dereferenced without a null
     * check, so a missing one throws inside the try and the method returns null.
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gps", this.gps.toJsonObject());
            jsonObject.put("device", this.device.toJsonObject());
            jsonObject.put("client", this.client.toJsonObject());
            JSONObject driverJson = this.driver.toJsonObject();
            if (driverJson != null) {
                jsonObject.put("driver", driverJson);
            }
            JSONObject carJson = this.car.toJsonObject();
            if (carJson != null) {
                jsonObject.put("car", carJson);
            }
            // Logs the complete payload before returning it.
            SdkLog.logTagged("DZGPSMessage", "upload data :" + jsonObject);
            return jsonObject;
        } catch (Exception e) {
            SdkLog.logTagged("DZGPSMessage", "create gps message exception  :" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }
}
