package com.zz.microanswer.Dy.keeplive;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zz.microanswer.Dy.DyPushService;

/**
 * Pings the push service and, on API 21 and above, also schedules a persisted periodic job that
 * pings it.
 */
public class KeepLiveManager {

    /**
     * Job period in milliseconds: 1000 * 60 * 60 = 3600000, which is one hour.
     */
    private static final long PERIODIC_TIME = 1000 * 60 * 60;

    /**
     * Scheduling again with the same id replaces the earlier job, so repeated calls do not stack
     * up jobs.
     */
    private static final int JOB_ID = 101;

    public static final String TAG = "KeepLiveService";


    /**
     * Pings the push service directly first, then schedules the job. Below API 21 only the direct
     * ping happens.
     */
    public static void startJobService(Context context) {
        Intent intent = new Intent(context, DyPushService.class);
        intent.setAction(DyPushService.ACTION_PING);
        context.startService(intent);
        doJobScheduler(context);
    }

    public static void doJobScheduler(Context context) {
        // JobScheduler exists only from API 21, and LKeepliveService is marked as requiring that
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ComponentName componentName = new ComponentName(context, LKeepliveService.class);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // setPersisted(true) keeps the job across reboots, which needs the
            // RECEIVE_BOOT_COMPLETED permission.
            JobInfo jobInfo = new JobInfo.Builder(JOB_ID, componentName).setPeriodic(PERIODIC_TIME).setPersisted(true).build();
            Log.i(TAG, "do job schedule");
            jobScheduler.schedule(jobInfo);
        }
    }

}
