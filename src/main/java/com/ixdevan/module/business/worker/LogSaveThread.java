/*
 * Daemon worker that stores LogInfo entries in a database via LogDbManager. While saving is
 * disabled it sleeps 500 ms per loop. Once enabled, it lazily fetches the "LOG_SAVE" deque from
 * MemoryCache and inserts one taken entry per iteration.
 */
package com.ixdevan.module.business.worker;

import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.manager.LogDbManager;
import com.ixdevan.module.business.manager.MemoryCache;
import com.ixdevan.module.business.bean.LogInfo;

import java.util.concurrent.LinkedBlockingDeque;

public class LogSaveThread extends WorkerThread {
    private LinkedBlockingDeque logQueue;
    /**
     * Volatile so a setEnableSaveLog call from another thread is seen by the loop.
     */
    private volatile boolean enableSaveLog = false;

    public LogSaveThread() {
        LogDbManager.getInstance().initDb();
    }

    @Override
    protected void doWork() {
        // Runs every iteration, so while disabled this logs roughly twice a second.
        SdkLog.logDaemon("log is init success ? :"+enableSaveLog);
        try {
            if (enableSaveLog) {
                if (logQueue == null) {
                    logQueue = MemoryCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
                }
                LogInfo logInfo = (LogInfo) logQueue.take();
                SdkLog.logDaemon("logInfo load :"+logInfo.toString());
                SdkLog.logDaemon("save log info result:"+LogDbManager.getInstance().insertLog(logInfo));
            } else {
                Thread.sleep(500);
            }
        } catch (Exception e) {
            // Any exception, including an interrupt or a failed insert, is printed and the loop
            // continues.
            e.printStackTrace();
        }
    }

    @Override
    public WorkerThread createThread() {
        LogSaveThread logSaveThread = new LogSaveThread();
        // Carries the current enable flag over so the replacement does not restart disabled.
        logSaveThread.setEnableSaveLog(enableSaveLog);
        logSaveThread.setDaemon(true);
        return logSaveThread;
    }

    public void setEnableSaveLog(boolean enableSaveLog) {
        this.enableSaveLog = enableSaveLog;
    }
}
