package com.torretro.dazhongcx.api.service;

import a.b.o;

import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.module.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.CheckServerTimeEntity;
import com.torretro.dazhongcx.entity.DriverArriveEntity;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.YmfPayEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.d_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class OrderApi {
    /**
     * The server host is read once, when this object is created.
     */
    private OrderService service = ServiceFactory.getService(OrderService.class, HostConfig.getServerHost());

    /**
     * Returns the bare call; the caller applies schedulers and response handling.
     */
    public d_2<CheckServerTimeEntity> getServerTime(String phone, int cid) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .build();
        return service.checkServerTime(body);
    }

    /**
     * 司机到达上车点
     */
    public d_2<DriverArriveEntity> getDriverArrive(String orderId, int arriveType, int businessType) {
        // Keyed by orderId alone, with no phone or cid; arriveType and businessType are sent as
        // given.
        RequestBody body = new RequestBodyBuilder()
                .putParams("orderId", orderId)
                .putParams("arriveType", arriveType)
                .putParams("businessType", businessType)
                .build();
        return service.toPickCustomer(body);
    }

    public d_2<OrderDetailEntity> getOrderDetail(String phone, int cid, String orderId) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();
        return service.appointDetail(body);
    }

    /**
     * The service declares a raw ResponseBody reply for this call rather than a parsed entity.
     */
    public void loadAppointList(String phone, int cid, String orderId, BaseResponseCallback callback){
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.appointList(body)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    /** 获取云码付二维码 */
    public void createYmfPay(String phone, int cid,
                             String orderId, BaseResponseCallback callback){
        // Sends the same phone, cid and orderId keys as the other order calls; the reply carries a
        // YmfPayEntity.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.createYmfPayUrl(body)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    /** 查询云码付支付结果 */
    public void queryYmfPaid(String phone, int cid, String payId,
                             BaseResponseCallback callback) {
        // This lookup uses payId instead of orderId.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("payId", payId)
                .build();

        service.queryCmbYmfPaid(body)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    /** 通知乘客支付 */
    public void notifyPassengerNeedPay(String phone, int cid, String orderId,
                                       BaseResponseCallback callback) {
        // Sends phone, cid and orderId; the reply is a plain BaseResponse.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.notifyPassengerNeedPay(body)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    /** 一键收款 */
    public void collectCash(String phone, int cid, String orderId,
                                       BaseResponseCallback callback) {
        // Sends the same three keys as notifyPassengerNeedPay, to its own path.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.collectCash(body)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    public interface OrderService {
        /**
         * appointList and appointDetail post to the same path and differ only in the declared
         * reply type.
         */
        @o(a = "dzcx_cz/m/user/order/appointlist")
        d_2<ResponseBody> appointList(@a.b.a_2 RequestBody body);

        @o(a = "dzcx_cz/m/user/order/appointlist")
        d_2<OrderDetailEntity> appointDetail(@a.b.a_2 RequestBody body);

        /** 从云码付获取支付二维码 */
        @o(a = "dzcx_cz/m/user/order/createYmfPayUrl")
        d_2<BaseResponse<YmfPayEntity>> createYmfPayUrl(@a.b.a_2 RequestBody body);

        /** 查询云码付交易结果 */
        @o(a = "dzcx_cz//nm/pay/queryCmbYmfPaid")
        d_2<BaseResponse> queryCmbYmfPaid(@a.b.a_2 RequestBody body);

        /**
         * getServerTime returns this call bare, with a CheckServerTimeEntity reply.
         */
        @o(a = "dzcx_cz/m/regist/checkServerTime")
        d_2<CheckServerTimeEntity> checkServerTime(@a.b.a_2 RequestBody body);

        /** 通知乘客进入支付页面 */
        @o(a = "dzcx_cz/m/user/order/notifyPassengerNeedPay")
        d_2<BaseResponse> notifyPassengerNeedPay(@a.b.a_2 RequestBody body);

        /** 一键收款 */
        @o(a = "dzcx_cz/m/user/order/collectCash")
        d_2<BaseResponse> collectCash(@a.b.a_2 RequestBody body);

        /** 司机到达上车点 */
        @o(a = "dzcx_cz/m/user/order/to_pick_customer")
        d_2<DriverArriveEntity> toPickCustomer(@a.b.a_2 RequestBody body);
    }
}
