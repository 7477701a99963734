/*
 * Wraps one MMKV instance as a small key-value store for ints, strings and booleans; each getter
 * returns its default when the key is absent, and clear erases every key in that instance.
 */
package com.ixdevan.module.business.core.prefs;

import com.tencent.mmkv.MMKV;

public class PrefsStore {

    /**
     * The caller chooses the MMKV instance, and so which store the keys live in.
     */
    private final MMKV kv;

    public PrefsStore(MMKV mmkv) {
        kv = mmkv;
    }

    public void clear() {
        kv.clearAll();
    }

    public void putInt(String key, int value) {
        kv.encode(key, value);
    }

    public void putString(String key, String value) {
        kv.encode(key, value);
    }

    public void putBoolean(String key, boolean value) {
        kv.encode(key, value);
    }

    public int getInt(String key, int defValue) {
        return kv.decodeInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return kv.decodeString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return kv.decodeBool(key, defValue);
    }

    public void remove(String key) {
        kv.removeValueForKey(key);
    }
}
