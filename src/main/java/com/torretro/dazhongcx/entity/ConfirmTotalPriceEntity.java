/*
 * Receives an order's payment amounts as JSON through parse, which fills the fields via
 * FastJsonParser and then calls getSuccess. The three amounts are stored separately, and nothing
 * checks that the two per-party amounts add up to orderAmount.
 */
package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;

/**
 * desc: 从机支付金额返回page
 */

public class ConfirmTotalPriceEntity extends BaseEntity {
    /**
     * An int code taken as is; it is 0 when the key is absent.
     */
    private int needExtra;
    private double orderAmount;
    private double callManPayAmount;
    private double rideManPayAmount;

    public static ConfirmTotalPriceEntity parse(String s) {
        ConfirmTotalPriceEntity entity = FastJsonParser.parseObject(s, ConfirmTotalPriceEntity.class);
        entity.getSuccess();
        return entity;
    }

    public int getNeedExtra() {
        return needExtra;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    /**
     * Both per-party amounts are doubles, so 0.1 + 0.2 gives 0.30000000000000004. Round before
     * comparing their sum with orderAmount.
     */
    public double getCallManPayAmount() {
        return callManPayAmount;
    }

    public double getRideManPayAmount() {
        return rideManPayAmount;
    }

    public void setCallManPayAmount(double callManPayAmount) {
        this.callManPayAmount = callManPayAmount;
    }

    public void setNeedExtra(int needExtra) {
        this.needExtra = needExtra;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setRideManPayAmount(double rideManPayAmount) {
        this.rideManPayAmount = rideManPayAmount;
    }

    @Override
    public String toString() {
        return "ConfirmTotalPriceEntity{" +
                "needExtra=" + needExtra +
                ", orderAmount=" + orderAmount +
                ", callManPayAmount=" + callManPayAmount +
                ", rideManPayAmount=" + rideManPayAmount +
                '}';
    }
}
