/*
 * Process-wide static map of interceptors keyed by integer; the getter hands out the live, mutable
 * map.
 */
package com.ixdevan.module.business.core.http.interceptor;

import java.util.HashMap;

import okhttp3.Interceptor;

public class InterceptorRegistry {

    private static HashMap<Integer, Interceptor> interceptors = new HashMap<>();

    public static HashMap<Integer, Interceptor> getInterceptors() {
        return interceptors;
    }
}
