package com.evtarix.basebusiness.pay;

/**
 * 支付平台响应回调接口
 */
public interface PaymentCallback {
    /**
     * 支付成功
     * 此处代表，从支付界面（阿里/微信）返回过来的支付结果是已经支付了
     * @param o 前面返回的数据信息
     *
     */
    void onSuccess(Object o);

    /**
     * 支付结果
     * @param code 支付结果码
     * @param msg 描述信息
     */
    void onResult(int code, String msg);
}
