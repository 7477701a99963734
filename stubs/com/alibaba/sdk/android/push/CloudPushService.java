// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.CloudPushService, alicloud-android-push): not served.
// A plain push service: register gives this install a device id and reports success; it delivers no pushes.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {

    private Context context;
    private boolean debug;

    public CloudPushService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** 注册：生成（或取回已保存的）设备号，在主线程回调成功 */
    public void register(Context context, final CommonCallback callback) {
        final String id = getDeviceId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("success:" + id);
            }
        });
    }

    public String getDeviceId() {
        SharedPreferences sp = context.getSharedPreferences("alipush_stub", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
