/*
 * Schedules a periodic JobScheduler job that runs AliveJobService, through a lazily created
 * singleton. schedule does nothing below API 21 or while AliveJobService reports that it is
 * running. Otherwise it looks up the system JobScheduler once and submits job id 1.
 */
package com.evtarix.core.log.protect;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.evtarix.core.log.protect.service.AliveJobService;

class AliveJobManager {

    private static AliveJobManager instance;

    private JobScheduler jobScheduler;

    private AliveJobManager()
    {

    }

    public static synchronized AliveJobManager getInstance()
    {
        if (instance==null)
            instance = new AliveJobManager();
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initScheduler(Context context)
    {
        // The scheduler is cached, so the system service is only looked up on the first schedule
        // call.
        if (jobScheduler==null)
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @TargetApi(21)
    public void schedule(Context context)
    {
        if (isApiSupported()&&!AliveJobService.isRunning())
        {
            initScheduler(context);
            // Job id 1 is fixed, so a later schedule call replaces the pending job with that id
            // instead of adding another one.
            JobInfo.Builder builder = new JobInfo.Builder(1,
                    new ComponentName(context, AliveJobService.class));
            // The interval is 20 * 1000 = 20000 ms. Newer platforms raise periodic intervals to
            // their own minimum.
            builder.setPeriodic(20*1000);

            // The job only runs while the device is charging.
            builder.setRequiresCharging(true);

            JobInfo jobInfo = builder.build();
            jobScheduler.schedule(jobInfo);
        }
    }

    private boolean isApiSupported()
    {
        return Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP;
    }

}
