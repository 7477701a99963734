package com.ixdevan.util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步HTTP请求（在工作线程调用）：返回服务器响应内容，失败返回null
 */
public class HttpHelper {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    public static String sendPost(String url, String body) {
        return execute(new Request.Builder().url(url).post(RequestBody.create(TEXT, body == null ? "" : body)).build());
    }

    public static String uploadFile(String url, String filePath) {
        return execute(new Request.Builder().url(url).post(RequestBody.create(STREAM, new File(filePath))).build());
    }

    private static String execute(Request request) {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            return response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
