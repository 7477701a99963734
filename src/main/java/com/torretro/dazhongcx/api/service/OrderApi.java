/*
 * Groups order and payment calls for a driver. getServerTime, getDriverArrive and getOrderDetail
 * return the Flowable for the caller to schedule and subscribe. The other methods subscribe the
 * given callback after the shared scheduler and response transformers. Most bodies carry phone and
 * driver id plus an order or payment id; getDriverArrive instead sends order id, arrival type and
 * business type. createYmfPay asks for a payment QR code for an order, and queryYmfPaid checks a
 * payment by its pay id.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.CheckServerTimeEntity;
import com.torretro.dazhongcx.entity.DriverArriveEntity;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.YmfPayEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class OrderApi {
    private OrderService service = ServiceFactory.getService(OrderService.class, HostConfig.getServerHost());

    /**
     * Returned without schedulers; no request is sent until the caller subscribes.
     */
    public Flowable<CheckServerTimeEntity> getServerTime(String phone, int cid) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .build();
        return service.checkServerTime(body);
    }

    /**
     * 司机到达上车点
     */
    public Flowable<DriverArriveEntity> getDriverArrive(String orderId, int arriveType, int businessType) {
        // Unlike the other methods, this body has no phone or driver id. arriveType and
        // businessType are sent unchanged.
        RequestBody body = new RequestBodyBuilder()
                .putParams("orderId", orderId)
                .putParams("arriveType", arriveType)
                .putParams("businessType", businessType)
                .build();
        return service.toPickCustomer(body);
    }

    public Flowable<OrderDetailEntity> getOrderDetail(String phone, int cid, String orderId) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();
        // Posts to the same path as loadAppointList, but the reply is parsed into
        // OrderDetailEntity.
        return service.appointDetail(body);
    }

    public void loadAppointList(String phone, int cid, String orderId, BaseResponseCallback callback){
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        // The service declares a raw ResponseBody for this call, so interpreting the reply is left
        // to the transformers and the callback.
        service.appointList(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /** 获取云码付二维码 */
    public void createYmfPay(String phone, int cid,
                             String orderId, BaseResponseCallback callback){
        // The body uses the same three keys as notifyPassengerNeedPay and collectCash; only the
        // endpoint differs.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.createYmfPayUrl(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /** 查询云码付支付结果 */
    public void queryYmfPaid(String phone, int cid, String payId,
                             BaseResponseCallback callback) {
        // The payment is identified by payId instead of an order id.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("payId", payId)
                .build();

        service.queryCmbYmfPaid(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /** 通知乘客支付 */
    public void notifyPassengerNeedPay(String phone, int cid, String orderId,
                                       BaseResponseCallback callback) {
        // Same body shape as collectCash: phone, cid and orderId.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.notifyPassengerNeedPay(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /** 一键收款 */
    public void collectCash(String phone, int cid, String orderId,
                                       BaseResponseCallback callback) {
        // Posts to the collect-cash path; the reply is typed only as a raw BaseResponse.
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("orderId", orderId)
                .build();

        service.collectCash(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    public interface OrderService {
        /**
         * appointList and appointDetail post to the same path and differ only in their declared
         * reply type, raw body versus OrderDetailEntity.
         */
        @POST("dzcx_cz/m/user/order/appointlist")
        Flowable<ResponseBody> appointList(@retrofit2.http.Body RequestBody body);

        @POST("dzcx_cz/m/user/order/appointlist")
        Flowable<OrderDetailEntity> appointDetail(@retrofit2.http.Body RequestBody body);

        /** 从云码付获取支付二维码 */
        @POST("dzcx_cz/m/user/order/createYmfPayUrl")
        Flowable<BaseResponse<YmfPayEntity>> createYmfPayUrl(@retrofit2.http.Body RequestBody body);

        /** 查询云码付交易结果 */
        @POST("dzcx_cz//nm/pay/queryCmbYmfPaid")
        Flowable<BaseResponse> queryCmbYmfPaid(@retrofit2.http.Body RequestBody body);

        /**
         * The body holds phone and cid only; the reply is parsed into CheckServerTimeEntity.
         */
        @POST("dzcx_cz/m/regist/checkServerTime")
        Flowable<CheckServerTimeEntity> checkServerTime(@retrofit2.http.Body RequestBody body);

        /** 通知乘客进入支付页面 */
        @POST("dzcx_cz/m/user/order/notifyPassengerNeedPay")
        Flowable<BaseResponse> notifyPassengerNeedPay(@retrofit2.http.Body RequestBody body);

        /** 一键收款 */
        @POST("dzcx_cz/m/user/order/collectCash")
        Flowable<BaseResponse> collectCash(@retrofit2.http.Body RequestBody body);

        /** 司机到达上车点 */
        @POST("dzcx_cz/m/user/order/to_pick_customer")
        Flowable<DriverArriveEntity> toPickCustomer(@retrofit2.http.Body RequestBody body);
    }
}
