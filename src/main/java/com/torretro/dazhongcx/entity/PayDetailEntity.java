/*
 * Holds a price breakdown as strings: the total, prepaid charge, overPrice, over-distance and
 * over-time amounts, long-service, night, other, parking and road-bridge fees, plus an isOver
 * flag. It has no parse method of its own, so it is filled by whatever code sets its fields or
 * deserializes into it. Nothing here sums the parts or checks them against totalPrice, and each
 * value is returned exactly as given.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

public class PayDetailEntity extends BaseEntity {

    /**
     * Amounts are text, so adding "12.50" and "12.50" with + gives "12.5012.50" rather than 25;
     * each must be parsed before any arithmetic.
     */
    private String totalPrice;
    /**
     * A String flag with no default, so it is null until assigned and must be compared as text.
     */
    private String isOver;
    private String overPrice;
    private String preCharge;
    private String overDistancePrice;
    private String overTimePrice;
    private String longServerPrice;
    private String nightTimePrice;
    private String otherPrice;
    private String parkingFee;
    private String roadBridgeFee;

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getIsOver() {
        return isOver;
    }

    public String getOverPrice() {
        return overPrice;
    }

    public String getPreCharge() {
        return preCharge;
    }

    public String getOverDistancePrice() {
        return overDistancePrice;
    }

    public String getOverTimePrice() {
        return overTimePrice;
    }

    public String getLongServerPrice() {
        return longServerPrice;
    }

    public String getNightTimePrice() {
        return nightTimePrice;
    }

    public String getOtherPrice() {
        return otherPrice;
    }

    public String getParkingFee() {
        return parkingFee;
    }

    public String getRoadBridgeFee() {
        return roadBridgeFee;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public void setOverPrice(String overPrice) {
        this.overPrice = overPrice;
    }

    public void setPreCharge(String preCharge) {
        this.preCharge = preCharge;
    }

    public void setOverDistancePrice(String overDistancePrice) {
        this.overDistancePrice = overDistancePrice;
    }

    public void setOverTimePrice(String overTimePrice) {
        this.overTimePrice = overTimePrice;
    }

    public void setLongServerPrice(String longServerPrice) {
        this.longServerPrice = longServerPrice;
    }

    public void setNightTimePrice(String nightTimePrice) {
        this.nightTimePrice = nightTimePrice;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }

    public void setParkingFee(String parkingFee) {
        this.parkingFee = parkingFee;
    }

    public void setRoadBridgeFee(String roadBridgeFee) {
        this.roadBridgeFee = roadBridgeFee;
    }


    /**
     * Wraps each value in single quotes, so an unset field prints as 'null'. isOver comes first,
     * ahead of totalPrice, in an order that differs from the declarations.
     */
    @Override
    public String toString() {
        return "PayDetailEntity{" +
                ", isOver='" + isOver + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", preCharge='" + preCharge + '\'' +
                ", overPrice='" + overPrice + '\'' +
                ", overDistancePrice='" + overDistancePrice + '\'' +
                ", overTimePrice='" + overTimePrice + '\'' +
                ", longServerPrice='" + longServerPrice + '\'' +
                ", nightTimePrice='" + nightTimePrice + '\'' +
                ", otherPrice='" + otherPrice + '\'' +
                ", parkingFee='" + parkingFee + '\'' +
                ", roadBridgeFee='" + roadBridgeFee + '\'' +
                '}';
    }
}
