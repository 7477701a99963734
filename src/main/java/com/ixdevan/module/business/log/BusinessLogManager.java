package com.ixdevan.module.business.log;

import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.manager.MemoryCache;
import com.ixdevan.module.business.worker.LogSaveThread;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 业务日志管理：在日志进程中建立日志队列并启动存库线程
 */
public class BusinessLogManager {

    private static volatile BusinessLogManager instance;

    private LogSaveThread logSaveThread;

    private BusinessLogManager() {
    }

    public static BusinessLogManager getInstance() {
        if (instance == null) {
            synchronized (BusinessLogManager.class) {
                if (instance == null) {
                    instance = new BusinessLogManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (logSaveThread != null) {
            return;
        }
        SdkLog.logDaemon("BusinessLogManager init");
        if (MemoryCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class) == null) {
            MemoryCache.getInstance().put("LOG_SAVE", new LinkedBlockingDeque<>());
        }
        logSaveThread = new LogSaveThread();
        logSaveThread.setEnableSaveLog(true);
        logSaveThread.setDaemon(true);
        logSaveThread.start();
    }
}
