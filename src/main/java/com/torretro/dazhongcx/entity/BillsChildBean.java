package com.torretro.dazhongcx.entity;

import java.io.Serializable;

/**
 * 账单展开的明细行
 */
public class BillsChildBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String remark;
    private String type;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
