/*
 * Static key-value facade over one MMKV-backed store, holding the development server URL, a secret
 * code, phone and token as strings; every getter returns an empty string when its key is absent,
 * so callers test for emptiness rather than null.
 */
package com.ixdevan.module.business.config;

import com.tencent.mmkv.MMKV;

public class PrefsStore
{

    protected static com.ixdevan.module.business.core.prefs.PrefsStore prefs =
            new com.ixdevan.module.business.core.prefs.PrefsStore(MMKV.defaultMMKV(1,"dzcx_share"));
    public static String developConfigUrlKey="URL";
    static {
        // Runs once when the class loads and overwrites any stored SECRET_CODE entry, so
        // getDevelopSecretCode returns the value written here.
        prefs.putString("SECRET_CODE","YOUR_SECRET_CODE");
    }
    public static void setDevelopConfigUrl(String url){
        prefs.putString(developConfigUrlKey,url);
    }
    public static void setPhone(String phone)
    {
        prefs.putString("phone", phone);
    }

    public static void setToken(String token)
    {
        prefs.putString("token", token);
    }

    public static String getDevelopConfigUrl(){
        return prefs.getString(developConfigUrlKey,"");
    }

    public static  String getDevelopSecretCode(){
        return prefs.getString("SECRET_CODE","");
    }
    public static String getPhone()
    {
        return prefs.getString("phone", "");
    }

    public static String getToken()
    {
        return prefs.getString("token", "");
    }

}
