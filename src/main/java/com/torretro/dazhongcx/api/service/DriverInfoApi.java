/*
 * Talks to one driver-info endpoint in two ways. getDriverInfo builds a body from phone and driver
 * id and returns the Retrofit Flowable without schedulers, so the caller picks threads and
 * subscribes. submitDriverInfo wraps a typed request with BaseRequestBody, posts it to the same
 * endpoint, and subscribes the callback itself after the shared transformers.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.DriverInfoRequestBody;
import com.torretro.dazhongcx.api.requestbody.baseRequest.BaseRequestBody;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class DriverInfoApi {
    private DriverInfoService service = ServiceFactory.getService(DriverInfoService.class, HostConfig.getServerHost());

    /**
     * Nothing is sent until the returned Flowable is subscribed; no scheduler or response
     * transformer is applied here.
     */
    public Flowable<DriverInfoEntity> getDriverInfo(String phone, int cid) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .build();

        return service.getDriverInfo(body);
    }

    /**
     * Uses the same service method and path as getDriverInfo. Only the body differs, built from
     * the typed request.
     */
    public void submitDriverInfo(DriverInfoRequestBody requestBody, BaseResponseCallback callback) {
        service.getDriverInfo(new BaseRequestBody<>(requestBody).toRequestBody())
            .compose(RxTransformers.applySchedulers())
            .compose(RxTransformers.handleResponse())
            .subscribe(callback);
    }

    public interface DriverInfoService {
        @POST("dzcx_cz/m/czapp/index")
        Flowable<DriverInfoEntity> getDriverInfo(@retrofit2.http.Body RequestBody body);
    }
}
