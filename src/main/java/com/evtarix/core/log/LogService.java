package com.evtarix.core.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.evtarix.core.log.config.LogConfigProvider;
import com.evtarix.core.log.net.NetInfo;
import com.evtarix.core.log.protect.ProtectManager;
import com.ixdevan.module.business.manager.LogDbManager;

/**
 * 日志上传服务：带任务ID启动时，按配置的地址上传日志
 */
public class LogService extends Service {

    public static final String EXTRA_TASK_ID = "taskId";
    public static final String EXTRA_UPLOAD_DB = "uploadDb";
    public static final String EXTRA_FILE_NAME = "fileName";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String taskId = intent == null ? null : intent.getStringExtra(EXTRA_TASK_ID);
        LogConfigProvider provider = ProtectManager.getInstance().getLogConfigProvider();
        if (!TextUtils.isEmpty(taskId) && provider != null && provider.getNetInfo() != null) {
            NetInfo netInfo = provider.getNetInfo();
            LogDbManager.getInstance().startUploadLog(netInfo.getStartUploadUrl(), netInfo.getCacheUploadUrl(),
                    intent.getBooleanExtra(EXTRA_UPLOAD_DB, false), intent.getStringExtra(EXTRA_FILE_NAME), taskId);
        }
        return START_STICKY;
    }
}
