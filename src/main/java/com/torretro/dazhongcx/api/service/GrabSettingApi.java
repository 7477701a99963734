package com.torretro.dazhongcx.api.service;

import a.b.o;

import com.evtarix.basebusiness.module.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.GrabSettingRequestBody;
import com.torretro.dazhongcx.api.requestbody.baseRequest.BaseRequestBody;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.GrabSettingEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.d_2;

import okhttp3.RequestBody;

public class GrabSettingApi {
    /**
     * The server host is read once, when this object is created.
     */
    private GrabSettingService service = ServiceFactory.getService(GrabSettingService.class, HostConfig.getServerHost());

    /**
     * Saving posts to the check_workSeting path; the typed settings body is wrapped by
     * BaseRequestBody first.
     */
    public void saveGrabSetting(GrabSettingRequestBody requestBody, BaseResponseCallback callback) {
        service.checkGrabSetting(new BaseRequestBody<>(requestBody).toRequestBody())
                .a(RxTransformers.applySchedulers())
                .a(RxTransformers.handleResponse())
                .a(callback);
    }

    public interface GrabSettingService {
        /** 抢单设置 */
        @o(a = "dzcx_cz/m/v1/regist/check_workSeting")
        d_2<GrabSettingEntity> checkGrabSetting(@a.b.a_2 RequestBody body);
    }
}
