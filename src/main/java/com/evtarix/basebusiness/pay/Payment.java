package com.evtarix.basebusiness.pay;

/**
 * 付款接口
 */
public interface Payment {
    /**
     * 设置支付结果回调
     * @param paymentCallback 回调类
     */
    void setCallBack(PaymentCallback paymentCallback);

    void start();

    String getVersion();
}
