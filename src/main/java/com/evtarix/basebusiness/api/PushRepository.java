package com.evtarix.basebusiness.api;

import com.evtarix.basebusiness.base.BaseResponse;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ServiceFactory;
import com.torretro.dazhongcx.utils.HostConfig;
import com.torrofen.push.model.DZMqttConfig;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 推送相关接口：获取MQTT连接信息、提交推送ID
 */
public class PushRepository {

    /**
     * 提交推送通道ID的接口
     */
    private static final String SUBMIT_CHANNEL_ID_PATH = "dzcx_cz/m/regist/sub_channel_id";

    private PushService service = ServiceFactory.getService(PushService.class, HostConfig.getServerHost());

    /**
     * 获取MQTT连接信息
     */
    public void getMqttConfig(BaseResponseCallback<BaseResponse<DZMqttConfig>> callback) {
        RequestBody body = new RequestBodyBuilder().build();
        service.getMqttConnInfo(ApiUrls.MQTT_CONN_INFO_URL, body)
                .compose(RxTransformers.<BaseResponse<DZMqttConfig>>applySchedulers())
                .compose(RxTransformers.<BaseResponse<DZMqttConfig>>handleResponse())
                .subscribe(callback);
    }

    /**
     * 提交MQTT客户端ID和阿里云推送设备ID
     */
    public void submitPushId(String clientId, String deviceId, String cid, String phone, BaseResponseCallback<BaseResponse> callback) {
        RequestBody body = new RequestBodyBuilder()
                .putParams("phone", phone)
                .putParams("cid", cid)
                .putParams("clientId", clientId)
                .putParams("channelId", deviceId)
                .build();
        service.submitPushId(HostConfig.getServerHost() + SUBMIT_CHANNEL_ID_PATH, body)
                .compose(RxTransformers.<BaseResponse>applySchedulers())
                .compose(RxTransformers.<BaseResponse>handleResponse())
                .subscribe(callback);
    }

    public interface PushService {
        @POST
        Flowable<BaseResponse<DZMqttConfig>> getMqttConnInfo(@Url String url, @Body RequestBody body);

        @POST
        Flowable<BaseResponse> submitPushId(@Url String url, @Body RequestBody body);
    }
}
