/*
 * Fetches, and then acknowledges, the notice shown to a driver at login. getLoginNotice posts the
 * phone number and yields a NoticeDialogEntity. confirmLoginNotice posts the phone together with a
 * notice id. Both build their body with RequestBodyBuilder and run through the shared scheduler
 * and response transformers before the callback.
 */
package com.torretro.dazhongcx.api.service;

import retrofit2.http.POST;

import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.entity.NoticeDialogEntity;
import com.torretro.dazhongcx.utils.HostConfig;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

public class LoginNoticeApi {
    private LoginNoticeService service = ServiceFactory.getService(LoginNoticeService.class, HostConfig.getServerHost());

    public void getLoginNotice(String phone, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .build();

        service.fetchLoginNotice(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    /**
     * The body carries "phone" and "noticeId" exactly as given; the id is not checked here.
     */
    public void confirmLoginNotice(String phone, String noticeId, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("noticeId", noticeId)
                .build();

        service.confirmNotice(body)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.handleResponse())
                .subscribe(callback);
    }

    public interface LoginNoticeService {
        @POST("dzcx_cz/m/czapp/getloginnotice")
        Flowable<NoticeDialogEntity> fetchLoginNotice(@retrofit2.http.Body RequestBody body);

        /**
         * Declared as a raw BaseResponse, so only the common status part of the reply is typed.
         */
        @POST("dzcx_cz/m/czapp/confirm/login/notice")
        Flowable<BaseResponse> confirmNotice(@retrofit2.http.Body RequestBody body);

    }
}
