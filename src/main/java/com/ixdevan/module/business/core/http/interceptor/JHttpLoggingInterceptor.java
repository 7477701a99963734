package com.ixdevan.module.business.core.http.interceptor;

import com.ixdevan.module.base.SdkLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 网络请求日志：按级别输出请求和返回内容
 */
public class JHttpLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TAG = "http";

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    private volatile Level level = Level.NONE;

    public JHttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            SdkLog.logTagged(TAG, "<-- HTTP FAILED: " + request.method() + " " + request.url() + " " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
        for (String line : formatLogLines(request, response, tookMs, level)) {
            SdkLog.logTagged(TAG, line);
        }
        return response;
    }

    /**
     * 请求和返回的完整日志行（含body）
     */
    public static String[] formatLogLines(Request request, Response response, long tookMs) throws IOException {
        return formatLogLines(request, response, tookMs, Level.BODY);
    }

    private static String[] formatLogLines(Request request, Response response, long tookMs, Level level) throws IOException {
        List<String> lines = new ArrayList<>();
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;
        lines.add("--> " + request.method() + " " + request.url());
        if (logHeaders) {
            lines.add(request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            lines.add(buffer.readString(charsetOf(requestBody.contentType())));
        }
        lines.add("--> END " + request.method());
        if (response != null) {
            lines.add("<-- " + response.code() + " " + response.message() + " " + response.request().url() + " (" + tookMs + "ms)");
            if (logHeaders) {
                lines.add(response.headers().toString());
            }
            ResponseBody responseBody = response.body();
            if (logBody && responseBody != null) {
                try {
                    // peekBody不消费原始返回内容；Retrofit的raw()返回不带内容，读取时抛IllegalStateException
                    lines.add(response.peekBody(1024 * 1024).string());
                } catch (IllegalStateException e) {
                    lines.add("(body not readable)");
                }
            }
            lines.add("<-- END HTTP");
        }
        return lines.toArray(new String[0]);
    }

    private static Charset charsetOf(MediaType contentType) {
        if (contentType == null) {
            return UTF8;
        }
        Charset charset = contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
