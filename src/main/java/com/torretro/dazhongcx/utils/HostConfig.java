/*
 * Resolves base URLs for the app. The API host comes from a static cache first, then from the
 * developer config entry under DeveloperHelper.urlKey, then a built-in default; the GPS host is
 * fixed. saveServerHost writes both the cache and the stored entry so that later reads agree.
 */
package com.torretro.dazhongcx.utils;

import android.text.TextUtils;

import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.app.develop.DeveloperHelper;

import sj.hello_developer.config.DeveloperConfig;

public class HostConfig {

    private static String serverHost;

    /**
     * Stores the host under the key getServerHost reads and replaces the cached value.
     */
    public static void saveServerHost(String serverHost) {
        HostConfig.serverHost = serverHost;
        DeveloperConfig.getInstance().put(BaseApp.getApplicationContext(), DeveloperHelper.urlKey, serverHost);
    }

    public static String getServerHost(){
        // A stored empty string counts the same as no value, so lookup falls through to the next
        // source.
        if (TextUtils.isEmpty(serverHost)){
            serverHost = (String) DeveloperConfig.getInstance().get(BaseApp.getApplicationContext(), DeveloperHelper.urlKey);
        }
        if (TextUtils.isEmpty(serverHost)){
            serverHost = "https://api.ride-app.example/";
        }
        return serverHost;
    }

    public static String getGpsHost(){
        return "https://lbs.ride-app.example/";
    }

    public static String getRentWebUrl(){
        // 设置了服务器地址时, 租车页随之取自该服务器
        String host = (String) DeveloperConfig.getInstance().get(BaseApp.getApplicationContext(), DeveloperHelper.urlKey);
        // Reads the stored entry directly rather than the cache. The stored host needs a trailing
        // "/" for "rental/" to be appended as a path segment.
        return TextUtils.isEmpty(host) ? "https://rent.ride-app.example/rental/" : host + "rental/";
    }

}
