package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

/**
 * 到达上车点结果
 */
public class DriverArriveEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private int status;
    private int serviceStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }
}
