package com.evtarix.core.log.protect.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * 保活任务：定时执行时启动守护服务
 */
@TargetApi(21)
public class AliveJobService extends JobService {

    private static volatile boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        running = true;
        ProtectService.startProtectService(this);
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        running = false;
        return false;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
