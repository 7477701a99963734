package com.ixdevan.module.business.log;

import com.ixdevan.module.base.SdkLog;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.LogDbManager;
import com.ixdevan.module.business.manager.MemoryCache;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 自动日志：写入日志队列（LogSaveThread存库），队列不存在时直接写入日志库
 */
public class LogAutoHelper {

    public static void saveHttpExceptionLogs(String info) {
        saveLog(LogInfo.TYPE_HTTP_EXCEPTION, info);
    }

    public static void saveNetworkLogs(String info) {
        saveLog(LogInfo.TYPE_NETWORK, info);
    }

    private static void saveLog(String type, String info) {
        SdkLog.logTagged(type, info);
        LogInfo logInfo = new LogInfo(type, info);
        LinkedBlockingDeque queue = MemoryCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
        if (queue != null) {
            queue.offer(logInfo);
        } else {
            LogDbManager.getInstance().insertLog(logInfo);
        }
    }
}
