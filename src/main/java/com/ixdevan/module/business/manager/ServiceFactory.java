/*
 * Builds HTTP service objects through HttpClientFactory and keeps one per interface class in a
 * static map, aimed by default at the host from ServerConfig.
 */
package com.ixdevan.module.business.manager;

import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.core.http.HttpClientFactory;

import java.util.HashMap;

public class ServiceFactory
{
    private static HashMap<Class, Object> instances = new HashMap<>();

    public static <T> T createDefault(Class<T> cls)
    {
        return createForUrl(cls, ServerConfig.getServerHost());
    }

    public static <T> T createForUrl(Class<T> cls, String uri)
    {
        return createCached(cls, uri, true);
    }

    // Services are cached per class only; pass cache=false to rebuild one
    public static <T> T createCached(Class<T> cls, String uri, boolean cache)
    {
        Object service = instances.get(cls);
        if (!cache || service == null)
        {
            service = HttpClientFactory.create(cls, uri);
            instances.put(cls, service);
        }
        return (T) service;
    }

    public static void clearCache()
    {
        // After this, the next create call for any class builds a new service against the URL it
        // is given, such as the current ServerConfig host.
        instances.clear();
    }
}
