package com.torretro.dazhongcx.module.push;

/**
 * 订单轮询服务交给首页的新订单事件
 */
public class OrderEvent {

    private String orderId;
    private String dataType;
    private int dispatchMode;
    private int round;

    public OrderEvent(String orderId, String dataType, int dispatchMode, int round) {
        this.orderId = orderId;
        this.dataType = dataType;
        this.dispatchMode = dispatchMode;
        this.round = round;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getDataType() {
        return dataType;
    }

    public int getDispatchMode() {
        return dispatchMode;
    }

    public int getRound() {
        return round;
    }

    @Override
    public String toString() {
        return "OrderEvent{" +
                "orderId='" + orderId + '\'' +
                ", dataType='" + dataType + '\'' +
                ", dispatchMode=" + dispatchMode +
                ", round=" + round +
                '}';
    }
}
