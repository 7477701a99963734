/*
 * Builds Retrofit service proxies that parse JSON with Gson and return RxJava 2 types, each backed
 * by a freshly built OkHttp client. The client takes its extra interceptors from
 * InterceptorRegistry and keeps a 100 MB disk cache under the app cache directory. It adds an
 * interceptor that forces cached reads when offline and rewrites Cache-Control on responses. It
 * also applies an SSL socket factory built from the certificates CertificateHelper returns for the
 * base URL.
 */
package com.ixdevan.module.business.core.http;

import retrofit2.Retrofit;

import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.module.business.core.http.interceptor.HeaderInterceptor;
import com.ixdevan.module.business.core.http.interceptor.InterceptorRegistry;
import com.ixdevan.module.business.core.http.interceptor.JHttpLoggingInterceptor;
import com.ixdevan.module.business.core.http.ssl.CertificateHelper;
import com.ixdevan.module.business.core.http.ssl.SslFactoryProvider;
import com.ixdevan.util.NetworkUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientFactory {

    /**
     * The same base URL drives both the Retrofit endpoint and the choice of SSL certificates for
     * the client built here.
     */
    public static <T> T create(Class<T> clazz, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(buildOkHttpClient(baseUrl))
                .build().create(clazz);
    }

    private static OkHttpClient buildOkHttpClient(String baseUrl) {
        // When the registry has no entries, a header interceptor under key 2 and a body-level
        // logging interceptor under key 1 are put into the map the registry returned.
        HashMap<Integer, Interceptor> integerInterceptorHashMap = InterceptorRegistry.getInterceptors();
        if (integerInterceptorHashMap == null || integerInterceptorHashMap.size() <= 0) {
            JHttpLoggingInterceptor logging = new JHttpLoggingInterceptor();
            logging.setLevel(JHttpLoggingInterceptor.Level.BODY);
            HeaderInterceptor headerInterceptor = new HeaderInterceptor();
            integerInterceptorHashMap.put(2, headerInterceptor);
            integerInterceptorHashMap.put(1, logging);
        }
        File cacheDir = new File(AppContextHolder.getAppContext().getCacheDir(), "cache");
        int maxCacheSize = 100 * 1024 * 1024;//100m缓存
        Cache cache = new Cache(cacheDir, maxCacheSize);
        Interceptor interceptor = getInterceptor();
        SslFactoryProvider.SslConfig sslConfig = null;
        try {
            // If reading certificates throws IOException, sslConfig stays null and the builder
            // keeps OkHttp's default SSL setup.
            sslConfig = SslFactoryProvider.createSslConfig(CertificateHelper.getSslCertificates(baseUrl), null, null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both timeouts are 120 seconds. The cache interceptor is registered at both levels: as an
        // application interceptor it also sees cache-served responses, and as a network
        // interceptor its rewritten Cache-Control is what OkHttp's cache sees when deciding
        // whether to store a response.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(120000, TimeUnit.MILLISECONDS)
                .connectTimeout(120000, TimeUnit.MILLISECONDS)
                .addInterceptor(interceptor)
                .addNetworkInterceptor(interceptor);
        if (sslConfig != null) {
            builder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
        }
        builder.cache(cache);
        // Registry interceptors are added after the cache interceptor, in the HashMap's key
        // iteration order.
        Set<Integer> set = integerInterceptorHashMap.keySet();
        for (Integer key : set) {
            builder.addInterceptor(integerInterceptorHashMap.get(key));
        }
        return builder.build();
    }

    /**
     * Network state is checked through NetworkUtil before the call and again after it, so if
     * connectivity changes mid-request the response header branch follows the later check.
     */
    protected static Interceptor getInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                //判断网络连接 构建缓存内容
                if (!NetworkUtil.isNetworkAvailable()) {
                    // FORCE_CACHE makes OkHttp answer only from the cache; if nothing usable is
                    // cached it returns a 504 response instead of going to the network.
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)//无网读取缓存
                            .build();
                }
                Response response = chain.proceed(request);

                //根据在线状态设置不同的缓存数据
                Response.Builder responseBuilder;
                if (NetworkUtil.isNetworkAvailable()) {//连接上网络,沿用请求的缓存设置
                    // Online, the response's Cache-Control is replaced by the request's own cache
                    // directives, which are empty text for a request that set none.
                    String cacheControl = request.cacheControl().toString();
                    responseBuilder = response.newBuilder()
                            .header("Cache-Control", cacheControl);

                } else {//断网,读取缓存
                    // Offline, responses are marked cache-only with max-stale of 60*60*24*2 =
                    // 172800 seconds, allowing entries up to two days stale.
                    responseBuilder = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 2);

                }
                //移除Pragma响应头
                return responseBuilder
                        .removeHeader("Pragma")
                        .build();
            }
        };
    }

}
