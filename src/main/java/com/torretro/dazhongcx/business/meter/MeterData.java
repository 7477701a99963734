/*
 * Mutable per-order meter record: accumulated mileage and duration split into peak, normal and
 * long-distance parts, the running fee, the latest and previous GPS fix, and the current peak
 * flag. FeeCalculator.refreshMeter writes currentTime and the peak flag, and calculateFee writes
 * totalFee. Every field is public and also has a plain getter and setter, so direct field writes
 * and setter calls reach the same state.
 */
package com.torretro.dazhongcx.business.meter;

public class MeterData {
    public String orderId;//订单ID

    /**
     * Kept alongside the peak, normal and long-distance splits below as a separate value; nothing
     * here keeps it equal to their sum.
     */
    public double totalMile;//总里程
    public double peakMileage;//高峰时段里程
    public double normalMileage;//普通时段里程
    public double moreMile;//远程里程

    /**
     * Durations are doubles, so fractional units can accumulate.
     */
    public double totalTime;//总时长
    public double peakTime;//高峰时段时长
    public double normalTime;//普通时段时长

    /**
     * Set by FeeCalculator.calculateFee to the strategy sum plus the start price.
     */
    public double totalFee;//总费用
    public double losingTime;

    /**
     * Epoch milliseconds, like the other long time fields here.
     */
    public long startTime;//订单开始时间

    public double longitude;//经度
    public double latitude;//纬度
    public long gpsTime;//定位时间
    public float speed;//车速
    public float bearing;//方位
    public int locationType;//定位类型

    /**
     * Previous fix and time, kept next to the current fix fields above so both are available
     * together.
     */
    public long preGpsTime;//上一次定位时间
    public double preLongitude;//上一次经度
    public double preLatitude;//上一次纬度
    public long preTime;//上一次时间

    /**
     * Overwritten with System.currentTimeMillis() on each FeeCalculator.refreshMeter call.
     */
    public long currentTime;//每次刷新的time
    /**
     * Defaults to false and changes only when a time segment matches in
     * FeeCalculator.updatePeakFlag.
     */
    public boolean isPeak;

    /**
     * isPeakTime and getIsPeak both return the same flag.
     */
    public boolean isPeakTime() {
        return isPeak;
    }

    public float getBearing() {
        return bearing;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    /**
     * Same value as isPeakTime.
     */
    public boolean getIsPeak() {
        return isPeak;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationType() {
        return locationType;
    }

    /**
     * getLongitide and setLongitide read and write the longitude field despite their spelling.
     */
    public double getLongitide() {
        return longitude;
    }

    public double getLosingTime() {
        return losingTime;
    }

    public double getMoreMile() {
        return moreMile;
    }

    public double getNormalMileage() {
        return normalMileage;
    }

    public double getNormalTime() {
        return normalTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPeakMileage() {
        return peakMileage;
    }

    public double getPeakTime() {
        return peakTime;
    }

    public long getPreGpsTime() {
        return preGpsTime;
    }

    public double getPreLatitude() {
        return preLatitude;
    }

    public double getPreLongitude() {
        return preLongitude;
    }

    public long getPreTime() {
        return preTime;
    }

    public float getSpeed() {
        return speed;
    }

    public long getStartTime() {
        return startTime;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public double getTotalMile() {
        return totalMile;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLongitide(double longitude) {
        this.longitude = longitude;
    }

    public void setLosingTime(double losingTime) {
        this.losingTime = losingTime;
    }

    public void setMoreMile(double moreMile) {
        this.moreMile = moreMile;
    }

    public void setNormalMileage(double normalMileage) {
        this.normalMileage = normalMileage;
    }

    public void setNormalTime(double normalTime) {
        this.normalTime = normalTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Setter that FeeCalculator.updatePeakFlag uses to record the peak decision.
     */
    public void setPeak(boolean isPeak) {
        this.isPeak = isPeak;
    }

    public void setPeakMileage(double peakMileage) {
        this.peakMileage = peakMileage;
    }

    public void setPeakTime(double peakTime) {
        this.peakTime = peakTime;
    }

    public void setPreGpsTime(long preGpsTime) {
        this.preGpsTime = preGpsTime;
    }

    public void setPreLatitude(double preLatitude) {
        this.preLatitude = preLatitude;
    }

    public void setPreLongitude(double preLongitude) {
        this.preLongitude = preLongitude;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setTotalMile(double totalMile) {
        this.totalMile = totalMile;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }
}
