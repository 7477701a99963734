/*
 * Holds the fare and trip details returned for an order, built from a JSON string by parse and
 * then read through plain getters. parse hands the text to FastJsonParser, which fills the fields
 * by matching JSON keys to the setters, and then calls getSuccess from BaseEntity before returning
 * the object. Money, distance and dates arrive as numbers, while the two time strings, startPrice
 * and unitPrice stay as the text received. No field is checked or derived here: each value is what
 * the JSON carried, or the Java default when a key is absent.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * desc: OrderChargeInfo
 */

public class CheckPrintInfoEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * The parser result is dereferenced at once by getSuccess, so parse needs FastJsonParser to
     * return an object. The boolean that getSuccess returns is dropped, and the entity is returned
     * unchanged.
     */
    public static CheckPrintInfoEntity parse(String s) {
        CheckPrintInfoEntity entity = FastJsonParser.parseObject(s, CheckPrintInfoEntity.class);
        entity.getSuccess();
        return entity;
    }

    private String orderPayStyle;
    private double printSumMoney;
    private long transportStartDate;
    private long transportEndDate;
    /**
     * The field is literally named getIncarTime, so its accessors are getGetIncarTime and
     * setGetIncarTime. Renaming the field or the accessors changes the JSON key the parser binds.
     */
    private String getIncarTime;
    private String getOffTime;
    private float acuralKm;
    private double waitMinute;
    private String carNumber;
    /**
     * startPrice and unitPrice are Strings, while increasePrice and tollFee are doubles. Only the
     * latter two can be used in arithmetic without parsing first.
     */
    private String startPrice;
    private String unitPrice;
    private String orderId;
    private double increasePrice;
    private double tollFee;

    public String getOrderPayStyle() {
        return orderPayStyle;
    }

    public void setOrderPayStyle(String orderPayStyle) {
        this.orderPayStyle = orderPayStyle;
    }

    public double getPrintSumMoney() {
        return printSumMoney;
    }

    public void setPrintSumMoney(double printSumMoney) {
        this.printSumMoney = printSumMoney;
    }

    public long getTransportStartDate() {
        return transportStartDate;
    }

    public void setTransportStartDate(long transportStartDate) {
        this.transportStartDate = transportStartDate;
    }

    public long getTransportEndDate() {
        return transportEndDate;
    }

    public void setTransportEndDate(long transportEndDate) {
        this.transportEndDate = transportEndDate;
    }

    public String getGetIncarTime() {
        return getIncarTime;
    }

    public void setGetIncarTime(String getIncarTime) {
        this.getIncarTime = getIncarTime;
    }

    public String getGetOffTime() {
        return getOffTime;
    }

    public void setGetOffTime(String getOffTime) {
        this.getOffTime = getOffTime;
    }

    public float getAcuralKm() {
        return acuralKm;
    }

    public void setAcuralKm(float acuralKm) {
        this.acuralKm = acuralKm;
    }

    public double getWaitMinute() {
        return waitMinute;
    }

    public void setWaitMinute(double waitMinute) {
        this.waitMinute = waitMinute;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public double getIncreasePrice() {
        return increasePrice;
    }

    public void setIncreasePrice(double increasePrice) {
        this.increasePrice = increasePrice;
    }

    public double getTollFee() {
        return tollFee;
    }

    public void setTollFee(double tollFee) {
        this.tollFee = tollFee;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null prints as 'null' and an empty
        // value as ''. This keeps the two apart in logs.
        return "CheckPrintInfoEntity{" +
                "orderPayStyle='" + orderPayStyle + '\'' +
                ", printSumMoney=" + printSumMoney +
                ", transportStartDate=" + transportStartDate +
                ", transportEndDate=" + transportEndDate +
                ", getIncarTime='" + getIncarTime + '\'' +
                ", getOffTime='" + getOffTime + '\'' +
                ", acuralKm=" + acuralKm +
                ", waitMinute=" + waitMinute +
                ", carNumber='" + carNumber + '\'' +
                ", startPrice='" + startPrice + '\'' +
                ", unitPrice='" + unitPrice + '\'' +
                ", orderId='" + orderId + '\'' +
                ", increasePrice=" + increasePrice +
                ", tollFee=" + tollFee +
                '}';
    }
}
