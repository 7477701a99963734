/*
 * Holds an order id and its amount as strings, exposed through getters only.
 */
package com.torretro.dazhongcx.component.model;

public class PayOrderInfo {

    private String orderId;
    private String money;

    public PayOrderInfo(String orderId, String money) {
        this.orderId = orderId;
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderId() {
        return orderId;
    }
}
