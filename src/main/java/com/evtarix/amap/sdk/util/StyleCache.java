package com.evtarix.amap.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义地图样式文件缓存：把assets里的样式文件复制到应用目录，返回文件路径
 */
public class StyleCache {

    private static final Map<String, String> cache = new HashMap<>();

    /**
     * 已加载过的样式文件路径，没有时返回null
     */
    public static synchronized String get(String namespace, String fileName) {
        String path = cache.get(namespace + "/" + fileName);
        if (path != null && new File(path).exists()) {
            return path;
        }
        return null;
    }

    /**
     * 从assets复制样式文件并缓存其路径；失败返回null
     */
    public static synchronized String load(Context context, String namespace, String fileName) {
        String cached = get(namespace, fileName);
        if (cached != null) {
            return cached;
        }
        File dir = new File(context.getFilesDir(), namespace);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, fileName);
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            cache.put(namespace + "/" + fileName, target.getAbsolutePath());
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
