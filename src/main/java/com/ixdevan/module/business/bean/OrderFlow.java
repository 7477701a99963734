/*
 * Holds one order-flow step, with the order id, order type, status and a message, and renders it
 * as JSON through toString. @Keep preserves the field names, which become the JSON keys.
 */
package com.ixdevan.module.business.bean;

import android.support.annotation.Keep;

import com.google.gson.Gson;

@Keep
public class OrderFlow {
    /**
     * Being static, this constant is not part of the JSON Gson produces from an instance.
     */
    public static final String TYPE_GB = "国宾车";
    /**
     * Parameter names differ from the field names: type goes to orderType, status to orderStatus
     * and statusMsg to message. The JSON keys follow the fields, not the parameters.
     */
    public OrderFlow(String orderId, String type, String status, String statusMsg) {
        this.orderId = orderId;
        this.orderType = type;
        this.orderStatus = status;
        this.message = statusMsg;
    }
    private String orderId;
    private String orderType;
    private String orderStatus;
    private String message;

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public String toString() {
        // Creates a new Gson per call. Null fields are omitted from the output, so new
        // OrderFlow("1", null, "done", null) renders as {"orderId":"1","orderStatus":"done"}.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
