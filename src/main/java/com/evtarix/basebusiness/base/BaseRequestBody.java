/*
 * Wraps a request payload with a header of device and user fields, and serialises both as one JSON
 * object through Gson into an OkHttp request body with a JSON media type. The header is filled
 * once, in the constructor, so its timestamp and session values reflect when the object was built,
 * not when it is sent.
 */
package com.evtarix.basebusiness.base;

import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.util.AndroidUtils;
import com.ixdevan.util.DeviceIdUtils;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *  请求体
 */
public class BaseRequestBody<T> implements Serializable {
    /**
     *  请求头
     */
    protected HeadBean head;

    /**
     *  请求体
     */
    protected T body;

    public BaseRequestBody(){
        this(null);
    }

    public BaseRequestBody(T body){
        this.body = body;
        // init reads the user session now, so the body carries whatever phone and cid the session
        // holds at construction time.
        this.head = new HeadBean().init();
    }

    public void setBody(T body) {
        this.body = body;
    }

    public RequestBody toRequestBody(){
        // Gson writes the fields under their names, head and body, so renaming either field
        // changes the JSON keys the server receives.
        String jsonText = new Gson().toJson(this);
        return  RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonText);
    }

    public static class HeadBean implements Serializable {
        //时间戳
        private String de;
        private String screenx;
        private String screeny;
        //安卓操作系统版本 .
        private String mos;
        //app版本号
        private String ver;
        private String aid;
        //用户手机号
        private String phone;
        //业务类型
        private String businessType;
        //用户id
        private int id;
        //渠道
        private String channel;
        //唯一标识
        private String imei;
        private String sync;
        private String cd;

        public HeadBean init(){
            // Formats the current time to the second in the device's default time zone.
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            de = sdf.format(new Date(System.currentTimeMillis()));
            screenx = AndroidUtils.getScreenX() + "";
            screeny = AndroidUtils.getScreenY() + "";
            mos = "android" + AndroidUtils.getOsVersion();
            ver = AndroidUtils.getVersion();
            aid = "com.torretro.dazhongcx.yuez";
            phone = UserSession.getInstance().getPhone();
            channel = AndroidUtils.getChannel();
            imei = DeviceIdUtils.getDeviceId();
            businessType = "4";
            // getCid may read PreferenceStore when its cache is zero or below, so building a
            // request can trigger a preference read.
            id = UserSession.getInstance().getCid();
            return this;
        }
    }

}
