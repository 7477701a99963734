package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

/**
 * 进行中的订单
 */
public class ProceedOrderEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private int status;
    private String orderId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
