/*
 * Fetches basic data from the "sys/data" endpoint. fetchBasicData wraps the typed request in
 * BaseRequestBody to get an okhttp RequestBody and posts it through the Retrofit service built for
 * the server host. The BasicDataEntity reply reaches the callback after the shared scheduler and
 * response transformers.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.BasicDataRequestBody;
import com.torretro.dazhongcx.api.requestbody.baseRequest.BaseRequestBody;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.BasicDataEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class BasicDataApi {

    private BasicDataService service = ServiceFactory.getService(BasicDataService.class, HostConfig.getServerHost());


    /**
     * The typed request is not sent as-is; BaseRequestBody turns it into the RequestBody the
     * service method accepts.
     */
    public void fetchBasicData(BasicDataRequestBody requestBody, BaseResponseCallback callback) {
        service.getBasicData(new BaseRequestBody<>(requestBody).toRequestBody())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    public interface BasicDataService {
        @POST("dzcx_cz/nm/sys/data")
        Flowable<BasicDataEntity> getBasicData(@retrofit2.http.Body RequestBody body);
    }
}
