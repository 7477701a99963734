package com.torretro.dazhongcx.api.service;

import a.b.o;

import com.evtarix.basebusiness.module.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.AvoidDuplicateLoginEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.d_2;

import okhttp3.RequestBody;

public class AvoidDuplicateLoginApi {
    private AvoidDuplicateLoginService service = ServiceFactory.getService(AvoidDuplicateLoginService.class, HostConfig.getServerHost());

    /**
     * The caller builds the request body; this class sends it unchanged.
     */
    public void avoidDuplicateLogin(RequestBody requestBody, BaseResponseCallback callback) {
        service.logon(requestBody)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    /**
     * Same chain as avoidDuplicateLogin, but posts to the "_auto" path.
     */
    public void autoAvoidDuplicateLogin(RequestBody requestBody, BaseResponseCallback callback) {
        service.logonAuto(requestBody)
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    public interface AvoidDuplicateLoginService {
        /**
         * The two paths differ only by the "_auto" suffix, and both reply with
         * AvoidDuplicateLoginEntity.
         */
        @o(a = "dzcx_cz/nm/regist/yzc_logon2")
        d_2<AvoidDuplicateLoginEntity> logon(@a.b.a_2 RequestBody body);

        @o(a = "dzcx_cz/nm/regist/yzc_logon2_auto")
        d_2<AvoidDuplicateLoginEntity> logonAuto(@a.b.a_2 RequestBody body);
    }
}
