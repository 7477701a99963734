// Stand-in for iFlytek MSC (com.iflytek.cloud.util.ResourceUtil): not served. Builds the engine's resource path string.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {

    public enum RESOURCE_TYPE {
        assets, res, path
    }

    /** assets 资源写成 "fo|路径"，文件写成 "fp|路径" */
    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return (type == RESOURCE_TYPE.path ? "fp|" : "fo|") + path;
    }
}
