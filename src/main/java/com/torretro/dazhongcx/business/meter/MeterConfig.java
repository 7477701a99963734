/*
 * Holds the pricing parameters for one fare scheme: a start price, package time and mileage, a
 * long-distance threshold, and separate unit prices for normal time, peak time, normal mileage,
 * peak mileage and long-distance mileage. FeeCalculator hands one instance to each of its fare
 * strategies and reads the start price itself. Several unit-price fields are public as well as
 * having accessors, so they can be read or written directly.
 */
package com.torretro.dazhongcx.business.meter;

public class MeterConfig {
    /**
     * Separate from MeterData.totalFee, which is the field FeeCalculator actually writes.
     */
    public double totalFee;//总费用

    /**
     * Paired with peakTimeUnitPrice below; the strategy of type NORMAL_TIMES or PEAK_TIMES that
     * receives this config chooses between them.
     */
    public double normalTimeUnitPrice;//普通时段时长计价单价
    public double peakTimeUnitPrice;//高峰时段时长计价单价

    /**
     * Added once per calculateFee call on top of the strategy sum to form MeterData.totalFee.
     */
    private double startPrice;//起步价
    /**
     * Held as a whole number, unlike packageMileage and the other quantities, which are doubles.
     */
    private int packageTime;//套餐时长
    private double packageMileage;//套餐里程
    public double normalMileageUnitPrice;//普通时段里程计费单价
    public double peakMileageUnitPrice;//高峰时段里程计费单价
    /**
     * Exposed only through getLongDistance; it is kept distinct from the unit price charged for
     * that distance.
     */
    private double longDistance;//远距离里程
    public double moreMileageUnitPrice;//远距离里程计费单价
    /**
     * Reached only through its getter and setter; nothing in FeeCalculator reads it.
     */
    private double basicPrice;//基础销售价

    public double getBasicPrice() {
        return basicPrice;
    }

    public double getLongDistance() {
        return longDistance;
    }

    public double getMoreMileageUnitPrice() {
        return moreMileageUnitPrice;
    }

    public double getNormalMileageUnitPrice() {
        return normalMileageUnitPrice;
    }

    public double getNormalTimeUnitPrice() {
        return normalTimeUnitPrice;
    }

    public double getPackageMileage() {
        return packageMileage;
    }

    public int getPackageTime() {
        return packageTime;
    }

    public double getPeakMileageUnitPrice() {
        return peakMileageUnitPrice;
    }

    public double getPeakTimeUnitPrice() {
        return peakTimeUnitPrice;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setBasicPrice(double basicPrice) {
        this.basicPrice = basicPrice;
    }

    public void setLongDistance(double longDistance) {
        this.longDistance = longDistance;
    }

    public void setMoreMileageUnitPrice(double moreMileageUnitPrice) {
        this.moreMileageUnitPrice = moreMileageUnitPrice;
    }

    public void setNormalMileageUnitPrice(double normalMileageUnitPrice) {
        this.normalMileageUnitPrice = normalMileageUnitPrice;
    }

    public void setNormalTimeUnitPrice(double normalTimeUnitPrice) {
        this.normalTimeUnitPrice = normalTimeUnitPrice;
    }

    public void setPackageMileage(double packageMileage) {
        this.packageMileage = packageMileage;
    }

    public void setPackageTime(int packageTime) {
        this.packageTime = packageTime;
    }

    public void setPeakMileageUnitPrice(double peakMileageUnitPrice) {
        this.peakMileageUnitPrice = peakMileageUnitPrice;
    }

    public void setPeakTimeUnitPrice(double peakTimeUnitPrice) {
        this.peakTimeUnitPrice = peakTimeUnitPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }
}
