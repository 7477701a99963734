/*
 * Resolves the server host from the in-memory value, then the persisted development URL, then a
 * fixed default; setServerHost writes both the store and memory.
 */
package com.ixdevan.module.business.config;

import android.text.TextUtils;

public class ServerConfig
{
    private static String serverHost;

    public static void setServerHost(String serverHost)
    {
        PrefsStore.setDevelopConfigUrl(serverHost);
        ServerConfig.serverHost=serverHost;
    }

    public static String getServerHost()
    {
        if(TextUtils.isEmpty(serverHost)){
            serverHost= PrefsStore.getDevelopConfigUrl();
        }
        // An empty host set through setServerHost falls through to the default, which is then
        // cached in memory but not persisted.
        if(TextUtils.isEmpty(serverHost)){
            serverHost="https://server.example/";
        }
        return serverHost;
    }

}
