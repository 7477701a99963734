package com.ixdevan.module.business.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdevan.DZDaemonService;
import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.log.BusinessLogManager;
import com.ixdevan.module.business.manager.MemoryCache;
import com.ixdevan.module.business.worker.GpsUploadThread;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 守护服务：接收主进程的GPS数据放入上传队列，由GpsUploadThread逐条上传
 */
public class DaemonService extends Service {

    private GpsUploadThread gpsUploadThread;

    private final DZDaemonService.Stub binder = new DZDaemonService.Stub() {
        @Override
        public void uploadGpsData(GPSUpload gpsUpload) {
            LinkedBlockingDeque queue = MemoryCache.getInstance().get("GPS_UPLOAD", LinkedBlockingDeque.class);
            if (gpsUpload != null && queue != null) {
                queue.offer(gpsUpload);
            }
        }

        @Override
        public void updatePermission(DZPermission permission) {
            SdkLog.logDaemon("updatePermission : " + permission);
            // 有存储权限后开始保存日志
            if (permission != null && permission.getEnableStorage() == 1) {
                BusinessLogManager.getInstance().init();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLog.logDaemon("DaemonService onCreate");
        if (MemoryCache.getInstance().get("GPS_UPLOAD", LinkedBlockingDeque.class) == null) {
            MemoryCache.getInstance().put("GPS_UPLOAD", new LinkedBlockingDeque<>());
        }
        gpsUploadThread = new GpsUploadThread();
        gpsUploadThread.setDaemon(true);
        gpsUploadThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (gpsUploadThread != null) {
            gpsUploadThread.setIsContinue(false);
            gpsUploadThread.interrupt();
            gpsUploadThread = null;
        }
        super.onDestroy();
    }
}
