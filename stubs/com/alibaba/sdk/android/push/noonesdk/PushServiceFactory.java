// Stand-in for Aliyun mobile push (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory, alicloud-android-push): not served.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService service;

    public static void init(Context context) {
        if (service == null) {
            service = new CloudPushService(context);
        }
    }

    /** init 之前取得 null，和真实 SDK 一样 */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
