// Stand-in for hello_developer (sj.hello_developer.config.DeveloperConfig): not served.
// Developer settings store: returns the values put into it, kept in SharedPreferences across restarts.
// get/put and getValue/putValue read and write the same store.
package sj.hello_developer.config;

import android.content.Context;
import android.content.SharedPreferences;

public class DeveloperConfig {

    private static final DeveloperConfig instance = new DeveloperConfig();

    public static DeveloperConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("developer_config", Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** 没存过的 key 返回 null */
    public Object get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void putValue(Context context, String key, String value) {
        put(context, key, value);
    }

    public String getValue(Context context, String key) {
        return (String) get(context, key);
    }
}
