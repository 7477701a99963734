/*
 * Carries a set of operating figures: completed order count, online time, accept rate, current
 * rank, date and signing state. parse fills them from JSON through FastJsonParser. Every value
 * stays as the string received, and nothing here converts or checks them, so callers parse any
 * numbers themselves.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

public class OperationDataEntity extends BaseEntity {

    private static final long serialVersionUID = 1L;
    private String orderCompleteCounts;
    private String onlineTime;
    private String acceptOrderRate;
    private String currentRank;
    private String date;
    /**
     * Held as a String, so callers must compare it with "1" or "0" as text; equals(1) returns
     * false even when the value is "1".
     */
    private String isSign;// 是否签约 0 未签约   1 已签约


    public OperationDataEntity() {
        super();
    }


    public String getAcceptOrderRate() {
        return acceptOrderRate;
    }

    public String getCurrentRank() {
        return currentRank;
    }

    public String getDate() {
        return date;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOrderCompleteCounts() {
        return orderCompleteCounts;
    }

    public void setAcceptOrderRate(String acceptOrderRate) {
        this.acceptOrderRate = acceptOrderRate;
    }

    public void setCurrentRank(String currentRank) {
        this.currentRank = currentRank;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrderCompleteCounts(String orderCompleteCounts) {
        this.orderCompleteCounts = orderCompleteCounts;
    }


    /**
     * getSuccess dereferences the parsed object, so a null parser result surfaces as
     * NullPointerException here rather than as a null return.
     */
    public static OperationDataEntity parse(String json) {
        OperationDataEntity entity = FastJsonParser.parseObject(json, OperationDataEntity.class);
        int success = entity.getSuccess();
        return entity;
    }


    /**
     * Prints all six fields in declaration order; a field never set appears as the word null.
     */
    @Override
    public String toString() {
        return "OperationDataEntity [orderCompleteCounts=" + orderCompleteCounts + ", onlineTime=" + onlineTime
                + ", acceptOrderRate=" + acceptOrderRate + ", currentRank=" + currentRank + ", date=" + date
                + ", isSign=" + isSign + "]";
    }


}
