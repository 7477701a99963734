/*
 * Holds the fields of a pass-through push message: order data, prices, places and coordinates,
 * dispatch details, cancel and delete info, and a title and body. Most values are kept as Strings;
 * only dispatchMode and round are ints, so numbers and flags reach callers unparsed. Each field
 * has a plain getter and setter, with no validation. The @Keep annotation tells Android's code
 * shrinker to keep the class. It is Serializable without a declared serialVersionUID, so the
 * runtime derives one from the class shape.
 */
package com.torretro.dazhongcx.entity.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 用于接收推送透传消息
 */
@Keep
public class PushYZDataBean implements Serializable {

    /**
     * A String, not a boolean; any text is stored as given.
     */
    private  String isMonitoringOpen;

    /**
     * orderId, startPlace, endPlace, bookDate, totalPrice and dispatchMode share names with fields
     * in PushBean, but nothing here converts between the two classes.
     */
    private String orderId;
    private String content;
    /**
     * dispatchMode and round are the only int fields, and both read 0 until set.
     */
    private int dispatchMode;
    private String totalPrice;
    /**
     * broadcast, money and tips are Strings, so amounts must be parsed before any arithmetic.
     */
    private  String  broadcast;
    private  String money;
    private String tips;
    private String pushDescripetion;//推单描述


    private  int  round;//推单轮次
    private  String  dzqs;
    private  String  startPlace;
    private  String orderSource;
    private  String  bookDate;
    /**
     * date is separate from bookDate; both are plain Strings.
     */
    private String date;
    /**
     * A String even though it holds a distance, so it must be parsed first, for example "500" to
     * 500.
     */
    private  String dispatchRadius ;//分单半径（M）
    private  String  endPlace;
    /**
     * startGps and endGps are each a single String; this class does not split them into latitude
     * and longitude.
     */
    private  String  startGps;
    private  String  endGps;
    private  String  cancelMsg;

    /**
     * delType and cancelMsg are stored as given; this class lists no allowed values.
     */
    private  String  delType;// 删除单类型
    private String dataType;
    /**
     * title and body share one declaration line but are separate fields, each with its own
     * accessors.
     */
    private String title;    private String body;


    /**
     * Accessors store and return the reference as given, so null passes through unchanged.
     */
    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public void setDispatchMode(int dispatchMode) {
        this.dispatchMode = dispatchMode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPushDescripetion() {
        return pushDescripetion;
    }

    public void setPushDescripetion(String pushDescripetion) {
        this.pushDescripetion = pushDescripetion;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getDzqs() {
        return dzqs;
    }

    public void setDzqs(String dzqs) {
        this.dzqs = dzqs;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDispatchRadius() {
        return dispatchRadius;
    }

    public void setDispatchRadius(String dispatchRadius) {
        this.dispatchRadius = dispatchRadius;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getStartGps() {
        return startGps;
    }

    public void setStartGps(String startGps) {
        this.startGps = startGps;
    }

    public String getEndGps() {
        return endGps;
    }

    public void setEndGps(String endGps) {
        this.endGps = endGps;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public String getDelType() {
        return delType;
    }

    public void setDelType(String delType) {
        this.delType = delType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getIsMonitoringOpen() {
        return isMonitoringOpen;
    }

    public void setIsMonitoringOpen(String isMonitoringOpen) {
        this.isMonitoringOpen = isMonitoringOpen;
    }

    @Override
    public String toString() {
        // Prints all 24 fields in an order unlike their declaration, with String values in single
        // quotes, so a null String shows as 'null'.
        return "PushYZDataBean{" +
                "dataType='" + dataType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", content='" + content + '\'' +
                ", dispatchMode=" + dispatchMode +
                ", totalPrice='" + totalPrice + '\'' +
                ", broadcast='" + broadcast + '\'' +
                ", money='" + money + '\'' +
                ", tips='" + tips + '\'' +
                ", pushDescripetion='" + pushDescripetion + '\'' +
                ", round=" + round +
                ", dzqs='" + dzqs + '\'' +
                ", startPlace='" + startPlace + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", bookDate='" + bookDate + '\'' +
                ", isMonitoringOpen='" + isMonitoringOpen + '\'' +
                ", dispatchRadius='" + dispatchRadius + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", startGps='" + startGps + '\'' +
                ", endGps='" + endGps + '\'' +
                ", cancelMsg='" + cancelMsg + '\'' +
                ", delType='" + delType + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", date='" + date + '\'' +
                '}';
    }
}
