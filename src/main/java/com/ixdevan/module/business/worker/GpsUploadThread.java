/*
 * Daemon worker that drains GPS points from a deque held in MemoryCache under "GPS_UPLOAD". Each
 * doWork blocks for one GPSUpload, builds a JSON body and posts it asynchronously through its own
 * OkHttp client. The response is logged on OkHttp's callback thread. The old format wraps copies
 * of the body and head JSON as {"body":…,"head":…}; the new format sends the body JSON string
 * unchanged. Because calls are enqueued, several uploads can be in flight at once.
 */
package com.ixdevan.module.business.worker;

import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.manager.MemoryCache;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.core.http.ssl.SslFactoryProvider;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GpsUploadThread extends WorkerThread {
    /**
     * Raw-typed deque shared with producers; elements are cast to GPSUpload on take.
     */
    private LinkedBlockingDeque gpsQueue;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient client;

    public GpsUploadThread() {
        gpsQueue = MemoryCache.getInstance().get("GPS_UPLOAD",LinkedBlockingDeque.class);
        initClient();
    }

    /**
     * Shallow copy of the top-level keys. On a parse error it returns whatever was copied so far,
     * often {}, so a bad string still yields a request.
     */
    private JSONObject copyJson(String json){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject sorceJson = new JSONObject(json);
            Iterator<String> iterator = sorceJson.keys();
            while (iterator.hasNext()) {
                String next = iterator.next();
                jsonObject.put(next, sorceJson.get(next));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.logDaemon( "gpsUpload 数据上传 createJSON 错误 :" +e.getMessage());
        }
        return jsonObject;
    }

    private void uploadGps(GPSUpload gpsUpload) {
        SdkLog.logDaemon(" GPS 当前上传的坐标点信息 ："+gpsUpload.toString());
        // Captured before enqueue, so the logged duration includes time queued inside OkHttp as
        // well as the network round trip.
        long start = System.currentTimeMillis();
        RequestBody body;
        // Only the value 1 selects the wrapped old format; any other value sends the body JSON
        // verbatim.
        if (gpsUpload.getUserGPSOld() == 1) {//1老版本
            String requestData = buildRequestBody(gpsUpload);
            body = RequestBody.create(JSON_MEDIA_TYPE, requestData);
        } else {//新版
            body = RequestBody.create(JSON_MEDIA_TYPE, gpsUpload.getBodyJson());
        }
        Request request = new Request.Builder()
                .url(gpsUpload.getGpsUploadUrl())
                .post(body)
                .build();
        Call call = client.newCall(request);
        try {
            // enqueue returns at once, so doWork goes back to take() without waiting. onFailure is
            // empty, so failed uploads are neither retried nor logged.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body and closes it.
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optString returns "" for missing keys, so an unexpected response shape
                        // still logs instead of throwing.
                        SdkLog.logDaemon("gpsUpload response  success:" + jsonObject.optString("success") + "  msg:" + jsonObject.optString("msg") + "  耗时：" + (System.currentTimeMillis() - start) + "毫秒");
                    } catch (Exception e) {
                        e.printStackTrace();
                        SdkLog.logDaemon("gpsUpload response  exception"+e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String buildRequestBody(GPSUpload gpsUpload) {
        JSONObject bodyJsonObjectBuilder = new JSONObject();
        try {
            JSONObject bodyJson = copyJson(gpsUpload.getBodyJson());
            JSONObject headJson = copyJson(gpsUpload.getHeadJson());

            bodyJsonObjectBuilder.put("body", bodyJson);
            bodyJsonObjectBuilder.put("head", headJson);
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLog.logDaemon("gpsUpload 数据上传格式化错误:"+e.getMessage());
        }
        String requestData = bodyJsonObjectBuilder.toString();
        SdkLog.logDaemon("GPSUpload request data -->" + requestData);
        return requestData;
    }

    private void initClient() {
        SslFactoryProvider.SslConfig sslConfig = SslFactoryProvider.createSslConfig(null, null, null);
        // No connect timeout is set, so OkHttp's default applies; write and read are capped at 5
        // seconds.
        client = new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .build();
    }

    @Override
    protected void doWork() {
        try {
            // Blocks until a point is queued. An interrupt is only printed, and the run loop calls
            // doWork again while running is true.
            GPSUpload poll = (GPSUpload)gpsQueue.take();
            uploadGps(poll);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public WorkerThread createThread() {
        // The replacement is a fresh instance with a new client and the same cache lookup; nothing
        // from this thread carries over.
        GpsUploadThread gpsUploadThread = new GpsUploadThread();
        gpsUploadThread.setDaemon(true);
        return gpsUploadThread;
    }
}
