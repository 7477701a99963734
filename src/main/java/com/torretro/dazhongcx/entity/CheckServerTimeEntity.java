package com.torretro.dazhongcx.entity;

import com.evtarix.basebusiness.base.BaseEntity;

/**
 * 服务器时间及订单乘客信息
 */
public class CheckServerTimeEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;
    private int status;
    private String serverTime;
    private int forPeopleCallCar;
    private String customerPhone;
    private String customerName;
    private String rideManPhone;
    private String rideManName;
    private String head_pic;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public int getForPeopleCallCar() {
        return forPeopleCallCar;
    }

    public void setForPeopleCallCar(int forPeopleCallCar) {
        this.forPeopleCallCar = forPeopleCallCar;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getRideManPhone() {
        return rideManPhone;
    }

    public void setRideManPhone(String rideManPhone) {
        this.rideManPhone = rideManPhone;
    }

    public String getRideManName() {
        return rideManName;
    }

    public void setRideManName(String rideManName) {
        this.rideManName = rideManName;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }
}
