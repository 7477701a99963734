/*
 * Pairs a per-order metering record with string constants naming the table t_valuation and its
 * columns. Each column constant's value equals the name of one field, so code that maps rows to
 * this bean can use the constants instead of literals. The fields hold the current and start
 * timestamps, time and distance split into normal and peek parts, start price, position and
 * location time. All of them start at zero or null until set, and no method here checks or derives
 * any of them.
 */
package com.torretro.dazhongcx.entity.bean;

import java.io.Serializable;

public class ValuationBean implements Serializable {
    


    /**
     * 表名
     */
    public static final String T_VALUATION = "t_valuation";
    /**
     * A fixed serialVersionUID keeps streams written earlier readable while fields stay
     * compatible; changing it makes Java reject those older streams.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 主键
     */
    public static final String _ID = "_id";
    /**
     * 当前时间
     */
    public static final String CURRENT_TIME = "currentTime";
    /**
     * 开始计价时间
     */
    public static final String START_VALUATION_TIME = "startValuationTime";
    /**
     * 普通时间、峰时时间
     */
    public static final String NOMAL_TIME = "normalTime";
    /**
     * Together with NOMAL_TIME, whose value is "normalTime" despite the constant's own name, this
     * names the time pair documented above.
     */
    public static final String PEEK_TIME = "peekTime";
    /**
     * 距离
     */
    public static final String DISTANCE = "distance";
    /**
     * Column names for the normal and peek parts of the distance, matching the fields
     * normalDistance and peekDistance.
     */
    public static final String NORMAL_DISTANCE = "normalDistance";
    public static final String PEEK_DISTANCE = "peekDistance";
    /**
     * 起步价
     */
    public static final String START_PRICE = "startPrice";
    /**
     * 经度
     */
    public static final String LONGITUDE = "longitude";
    /**
     * 纬度
     */
    public static final String LATITUDE = "latitude";
    /**
     * Column name for the locationTime field, which has no doc comment of its own.
     */
    public static final String LOCATION_TIME = "locationTime";
    /**
     * 订单id
     */
    public static final String ORDER_ID = "orderId";

    /**
     * Backs the _ID column and stays 0 until set_id is called.
     */
    private long _id;
    //当前时间
    private long currentTime;
    //开始计价时间
    private long startValuationTime;
    //普通时间
    private long normalTime;

    /**
     * Peek counterpart of normalTime, stored under the PEEK_TIME column.
     */
    private long peekTime;
    //距离
    private double distance;

    /**
     * Normal part of the distance, stored under NORMAL_DISTANCE; nothing here ties normalDistance
     * plus peekDistance to distance.
     */
    private double normalDistance;

    /**
     * Peek part of the distance, stored under PEEK_DISTANCE and set independently of the other two
     * distances.
     */
    private double peekDistance;
    //起步价
    private double startPrice;
    //经度
    private double longitude;
    //纬度
    private double latitude;

    /**
     * Stored under LOCATION_TIME and set separately from currentTime, so the two can differ.
     */
    private long locationTime;
    //订单编号
    private String orderId;

    public long getCurrentTime() {
        return currentTime;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getNormalDistance() {
        return normalDistance;
    }

    public long getNormalTime() {
        return normalTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPeekDistance() {
        return peekDistance;
    }

    public long getPeekTime() {
        return peekTime;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public long getStartValuationTime() {
        return startValuationTime;
    }

    public long get_id() {
        return _id;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setNormalDistance(double normalDistance) {
        this.normalDistance = normalDistance;
    }

    public void setNormalTime(long normalTime) {
        this.normalTime = normalTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPeekDistance(double peekDistance) {
        this.peekDistance = peekDistance;
    }

    public void setPeekTime(long peekTime) {
        this.peekTime = peekTime;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public void setStartValuationTime(long startValuationTime) {
        this.startValuationTime = startValuationTime;
    }

    public void set_id(long _id) {
        this._id = _id;
    }
}
