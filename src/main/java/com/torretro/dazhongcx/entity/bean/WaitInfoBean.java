/*
 * Serializable record of one order's waiting period: row id, a countdown, the wait start time and
 * a flag for whether the time is being calculated, all through plain accessors with no checks.
 */
package com.torretro.dazhongcx.entity.bean;

import java.io.Serializable;

/**
 * 等待时长实体
 */

public class WaitInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */

    private long _id;

    /**
     * countdown and startWaitTime are plain longs whose unit is not fixed here; both are 0 until
     * set.
     */
    private long countdown;

    private long startWaitTime;
    /**
     * 订单id
     */
    private String orderId;

    public long getCountdown() {
        return countdown;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getStartWaitTime() {
        return startWaitTime;
    }

    public long get_id() {
        return _id;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStartWaitTime(long startWaitTime) {
        this.startWaitTime = startWaitTime;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public boolean isCalculateTime() {
        return isCalculateTime;
    }

    public void setCalculateTime(boolean calculateTime) {
        isCalculateTime = calculateTime;
    }

    /**
     * Declared last and false by default; it is read through isCalculateTime and written through
     * setCalculateTime.
     */
    private boolean isCalculateTime;
}
