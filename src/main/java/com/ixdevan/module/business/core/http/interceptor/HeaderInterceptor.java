/*
 * OkHttp interceptor that rebuilds each outgoing request with the same method and body. It adds an
 * Authorization header taken from the UserSession token when that token is non-empty.
 */
package com.ixdevan.module.business.core.http.interceptor;

import android.text.TextUtils;

import com.ixdevan.module.business.manager.UserSession;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // 在这里对 HttpUrl 进行处理
        HttpUrl originalHttpUrl = originalRequest.url();
        // The builder is given the original scheme and host, so newUrl matches the original URL.
        HttpUrl.Builder newBaseTourl = originalHttpUrl.newBuilder().scheme(originalHttpUrl.scheme()).host(originalHttpUrl.host());
        HttpUrl newUrl = newBaseTourl.build();
        // 重写 Request
        Request.Builder builder = originalRequest.newBuilder().method(originalRequest.method(), originalRequest.body()).url(newUrl);
        // 添加头部
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            // header() replaces any Authorization value already on the request rather than adding
            // a second one.
            builder.header("Authorization", UserSession.getInstance().getToken());
        }
        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }
}
