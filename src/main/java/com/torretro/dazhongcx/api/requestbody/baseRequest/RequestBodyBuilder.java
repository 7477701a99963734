/*
 * Builds a JSON request body step by step. The constructor creates an empty fastjson JSONObject
 * and a new BaseRequestHead. Callers can replace the object with json or jsonStr, or add entries
 * with putParams. build then uses Gson to serialize head and body into an OkHttp JSON body.
 */
package com.torretro.dazhongcx.api.requestbody.baseRequest;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodyBuilder implements Serializable{

    private BaseRequestHead head;
    private JSONObject body;

    public RequestBodyBuilder() {
        body = new JSONObject();
        // As with BaseRequestBody, the header's timestamp and signature are taken when the builder
        // is created, not when build runs.
        this.head = new BaseRequestHead().init();
    }

    public RequestBody build() {
        //1.创建MediaType
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
        //2.对参数进行json
        Gson gson = new Gson();
        // Gson serializes the fastjson JSONObject, which is a Map, as a nested JSON object under
        // body.
        String json = gson.toJson(this);
        //3.生成requestBody
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        return requestBody;
    }


    public RequestBodyBuilder json(JSONObject params){
        this.body = params;
        return this;
    }
    /**
     * Has the same effect as json: the object is stored as given and replaces any entries added
     * before.
     */
    public RequestBodyBuilder jsonStr(JSONObject json){
        this.body = json;
        return this;
    }

    /**
     * Stores only Integer, Long, Float, Double, Boolean, String, int[] and ArrayList values. Any
     * other value, null included, is dropped without error and the builder is still returned, so
     * an unsupported type leaves no key in the body.
     */
    public RequestBodyBuilder putParams(String key, Object val){
        if (val instanceof Integer) {
            body.put(key, (Integer)val);
        } else if (val instanceof Long) {
            body.put(key, (Long)val);
        } else if (val instanceof Float) {
            body.put(key, (Float)val);
        } else if (val instanceof Double) {
            body.put(key, (Double)val);
        } else if (val instanceof Boolean) {
            body.put(key, (Boolean)val);
        } else if (val instanceof String) {
            body.put(key, (String)val);
        } else if (val instanceof int[]) {
            body.put(key, (int[])val);
        } else if (val instanceof ArrayList) {
            body.put(key, val);
        } else {
            return this;
        }
        return this;
    }
}
