/*
 * Serializable carrier for one card transaction tied to an order: order id, the yktTradeInfo
 * string, card and POS ids, city code and remaining card balance, all set and read through plain
 * accessors with no checks.
 */
package com.torretro.dazhongcx.entity.bean;

import java.io.Serializable;

public class UploadCardTradeInfo implements Serializable {
    private static final long serialVersionUID = -2820254621777924028L;
    /**
     * The five strings are declared on one line; each starts null, and toString prints it as null
     * until set.
     */
    private  String orderId,yktTradeInfo,cardId,posId,cityCode;
    private double cardLeftMoney;//卡内余额

    public String getOrderId() {
        return orderId;
    }

    public String getYktTradeInfo() {
        return yktTradeInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPosId() {
        return posId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getCardLeftMoney() {
        return cardLeftMoney;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setYktTradeInfo(String yktTradeInfo) {
        this.yktTradeInfo = yktTradeInfo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCardLeftMoney(double cardLeftMoney) {
        this.cardLeftMoney = cardLeftMoney;
    }

    @Override
    public String toString() {
        // Lists all six fields, quoting the strings and printing the balance in Java's default
        // double form.
        return "UploadCardTradeInfo{" +
                "orderId='" + orderId + '\'' +
                ", yktTradeInfo='" + yktTradeInfo + '\'' +
                ", cardId='" + cardId + '\'' +
                ", posId='" + posId + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", cardLeftMoney=" + cardLeftMoney +
                '}';
    }

}
