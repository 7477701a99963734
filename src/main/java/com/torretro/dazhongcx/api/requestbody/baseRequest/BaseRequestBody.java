/*
 * Wraps a payload of type T with a new BaseRequestHead, then uses Gson to turn both into an OkHttp
 * JSON body shaped as {"head":...,"body":...}.
 */
package com.torretro.dazhongcx.api.requestbody.baseRequest;

import com.google.gson.Gson;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseRequestBody<T> implements Serializable{

    private BaseRequestHead head;
    private T body;

    public BaseRequestBody(T body) {
        this.body = body;
        // The head, with its timestamp and signature, is fixed here when the object is built, not
        // later when toRequestBody runs.
        this.head = new BaseRequestHead().init();
    }

    public RequestBody toRequestBody() {
        //1.创建MediaType
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
        //2.对参数进行json
        Gson gson = new Gson();
        String json = gson.toJson(this);
        //3.生成requestBody
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        return requestBody;
    }
}
