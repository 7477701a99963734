// Stand-in for AMap map SDK com.amap.api.maps.offlinemap.OfflineMapManager. The stand-in map renders
// no tiles and AMap's download servers are out of reach, so a download is reported, on the main
// looper, as failed by the network (status 101, 0 %).
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

public class OfflineMapManager {
    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String downName);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }

    /** OfflineMapStatus.EXCEPTION_NETWORK_LOADING */
    public static final int EXCEPTION_NETWORK_LOADING = 101;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public void downloadByCityName(final String cityName) throws AMapException {
        if (cityName == null || cityName.isEmpty()) throw new AMapException("无效的参数 - IllegalArgumentException");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownload(EXCEPTION_NETWORK_LOADING, 0, cityName);
            }
        });
    }
}
