/*
 * Saves the order-grabbing settings. saveGrabSetting wraps the typed request in BaseRequestBody
 * and posts it through the Retrofit service built for the server host. The GrabSettingEntity reply
 * reaches the callback after the shared scheduler and response transformers.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.GrabSettingRequestBody;
import com.torretro.dazhongcx.api.requestbody.baseRequest.BaseRequestBody;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.GrabSettingEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class GrabSettingApi {
    private GrabSettingService service = ServiceFactory.getService(GrabSettingService.class, HostConfig.getServerHost());

    public void saveGrabSetting(GrabSettingRequestBody requestBody, BaseResponseCallback callback) {
        service.checkGrabSetting(new BaseRequestBody<>(requestBody).toRequestBody())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /**
     * The single call posts the wrapped settings body and parses the reply as GrabSettingEntity.
     */
    public interface GrabSettingService {
        /** 抢单设置 */
        @POST("dzcx_cz/m/v1/regist/check_workSeting")
        Flowable<GrabSettingEntity> checkGrabSetting(@retrofit2.http.Body RequestBody body);
    }
}
