/*
 * Carries an order id, phone and cid fixed at construction.
 */
package com.torretro.dazhongcx.api.requestbody;

public class OrderDetailRequestBody {
    private String orderId;
    private String phone;
    private int cid;

    public OrderDetailRequestBody(String orderId, String phone, int cid) {
        this.orderId = orderId;
        this.phone = phone;
        this.cid = cid;
    }

    /**
     * Renders all three fields, with the two strings in single quotes and cid printed bare.
     */
    @Override
    public String toString() {
        return "OrderDetailRequestBody{" +
                "orderId='" + orderId + '\'' +
                ", phone='" + phone + '\'' +
                ", cid=" + cid +
                '}';
    }
}
