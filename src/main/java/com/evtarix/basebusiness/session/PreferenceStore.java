/*
 * Singleton over the inherited prefs store, created lazily with double-checked locking, offering
 * typed get and put calls. The Context parameters are accepted but never used. put writes every
 * value as a string, and clear and removeKey always return true.
 */
package com.evtarix.basebusiness.session;

import android.content.Context;

import com.ixdevan.module.business.config.PrefsStore;

public class PreferenceStore extends PrefsStore {

    public static PreferenceStore instance = null;

    private PreferenceStore(){}

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }
    public String getString(Context context, String key) { return prefs.getString(key, ""); }

    public int getInt(String key){return prefs.getInt(key, 0);}

    public boolean getBoolean(Context context, String key) { return prefs.getBoolean(key, false); }

    /**
     * Non-strings are stored through String.valueOf: 5 becomes "5", true becomes "true" and null
     * becomes "null", so read them back with getString.
     */
    public boolean put(Context context, String key, Object object) {
        if (object instanceof String) {
            prefs.putString(key, (String) object);
        } else {
            prefs.putString(key, String.valueOf(object));
        }
        return true;
    }

    public boolean clear(Context context) {
        prefs.clear();
        return true;
    }


    public void putString(String key,String value){
        prefs.putString(key,value);
    }

    public void putInt(String key,int value){
        prefs.putInt(key,value);
    }

    public void putBoolean(String key,boolean value){
        prefs.putBoolean(key,value);
    }


    public  String getStringByKey(String key){
        return prefs.getString(key,"");
    }


    /**
     * Always writes the fixed key "ali_device_id"; the argument is the value, despite its name.
     */
    public void setAlipushClentId(String key){
        prefs.putString("ali_device_id",key);
    }


    public void getAlipushClentId(){
        prefs.getString("ali_device_id","");
    }


    public boolean removeKey(Context context, String key) {
        prefs.remove(key);
        return true;
    }


}
