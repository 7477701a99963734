/*
 * Wraps three account endpoints behind callback methods. Each method builds or receives a
 * RequestBody and calls the Retrofit AccountService that ServiceFactory creates for the server
 * host. The resulting Flowable goes through RxTransformers' scheduler and response-handling
 * transformers before the given callback subscribes, so the request starts as soon as the method
 * is called. getDriverAccountInfo reads phone and driver id from the session singletons at call
 * time. The other methods take their values from the caller.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.BillListBean;
import com.torretro.dazhongcx.entity.DriverAccountInfo;
import com.torretro.dazhongcx.entity.WithDrawBalanceBean;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class AccountApi {
    /**
     * The service is created once per AccountApi instance, using the host HostConfig returns at
     * that moment.
     */
    private AccountService service = ServiceFactory.getService(AccountService.class, HostConfig.getServerHost());

    /** 可提现金额 */
    public void getWithdrawableAmount(int cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("cid", cid)
                .build();
        // Every method here keeps the same order: schedulers first, then response handling, then
        // subscribe.
        service.queryWithdrawableAmount(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /** 司机账户信息 */
    public void getDriverAccountInfo(BaseResponseCallback<BaseResponse<DriverAccountInfo>> callback) {
        // Read at call time, so the request reflects the session as it is when the method runs.
        String phone =  UserSession.getInstance().getPhone();
        Integer cid = DriverDataManager.getInstance().getCid();
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .build();

        service.platformDriverAccountInfo(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /** 账单明细 */
    public void getBills(RequestBody body, BaseResponseCallback<BaseResponse<BillListBean>> callback) {
        // The caller builds the body, so paging or filter fields are whatever the caller put in
        // it.
        service.bills(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /**
     * Each method posts its RequestBody as the HTTP body to a path relative to the host. The
     * declared return type decides what the reply is converted into.
     */
    public interface AccountService {
        /** 可提现金额 */
        @POST("dzcx_cz/m/v1/user/account/queryWithdrawableAmount")
        Flowable<BaseResponse<WithDrawBalanceBean>> queryWithdrawableAmount(@retrofit2.http.Body RequestBody body);

        /** 司机账户信息 */
        @POST("dzcx_cz/m/user/account/platformDriverAccountInfo")
        Flowable<BaseResponse<DriverAccountInfo>> platformDriverAccountInfo(@retrofit2.http.Body RequestBody body);

        /** 账单明细 */
        @POST("dzcx_cz/m/user/account/bills")
        Flowable<BaseResponse<BillListBean>> bills(@retrofit2.http.Body RequestBody body);
    }
}
