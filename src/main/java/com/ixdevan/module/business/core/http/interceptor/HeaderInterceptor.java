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
        Request originalRequest = chain.a();

        // 在这里对 HttpUrl 进行处理
        HttpUrl originalHttpUrl = originalRequest.a();
        // The url is rebuilt from its own parts, and the copied request keeps the original method
        // and body.
        HttpUrl.Builder newBaseTourl = originalHttpUrl.o().a(originalHttpUrl.b()).d(originalHttpUrl.f());
        HttpUrl newUrl = newBaseTourl.c();
        // 重写 Request
        Request.Builder builder = originalRequest.e().method(originalRequest.b(), originalRequest.d()).url(newUrl);
        // 添加头部
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            builder.a("Authorization", UserSession.getInstance().getToken());
        }
        Request newRequest = builder.a();
        return chain.proceed(newRequest);
    }
}
