package com.torretro.dazhongcx.utils;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;

/**
 * 离线地图：按司机所在城市下载高德离线地图包（每个进程一次）。
 */
public class OffineMapDownloadHelper implements OfflineMapManager.OfflineMapDownloadListener {

    private static final String TAG = "OffineMapDownloadHelper";
    private static OffineMapDownloadHelper instance;
    private OfflineMapManager offlineMapManager;

    public static synchronized OffineMapDownloadHelper getInstance() {
        if (instance == null) {
            instance = new OffineMapDownloadHelper();
        }
        return instance;
    }

    public void initOfflineMap(Context context, String city) {
        if (offlineMapManager != null || city == null || city.isEmpty()) {
            return;
        }
        offlineMapManager = new OfflineMapManager(context.getApplicationContext(), this);
        try {
            offlineMapManager.downloadByCityName(city);
        } catch (AMapException e) {
            Logger.error(TAG, "download offline map failed: " + e.getErrorMessage());
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        Logger.d(TAG, downName + " status=" + status + " progress=" + completeCode);
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
    }
}
