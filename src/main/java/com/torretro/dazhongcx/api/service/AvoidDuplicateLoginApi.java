/*
 * Sends the manual and the automatic login request to two separate endpoints. Both methods take a
 * body already built by the caller, run the same scheduler and response transformers, and report
 * through the given callback. The only difference is the path posted to.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class AvoidDuplicateLoginApi {
    private AvoidDuplicateLoginService service = ServiceFactory.getService(AvoidDuplicateLoginService.class, HostConfig.getServerHost());

    public void avoidDuplicateLogin(RequestBody requestBody, BaseResponseCallback callback) {
        service.logon(requestBody)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /**
     * Same flow as avoidDuplicateLogin, but posts to the automatic-login path.
     */
    public void autoAvoidDuplicateLogin(RequestBody requestBody, BaseResponseCallback callback) {
        service.logonAuto(requestBody)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /**
     * Both calls declare AvoidDuplicateLoginEntity as their reply type, so one callback can handle
     * either.
     */
    public interface AvoidDuplicateLoginService {
        @POST("dzcx_cz/nm/regist/yzc_logon2")
        Flowable<AvoidDuplicateLoginEntity> logon(@retrofit2.http.Body RequestBody body);

        @POST("dzcx_cz/nm/regist/yzc_logon2_auto")
        Flowable<AvoidDuplicateLoginEntity> logonAuto(@retrofit2.http.Body RequestBody body);
    }
}
