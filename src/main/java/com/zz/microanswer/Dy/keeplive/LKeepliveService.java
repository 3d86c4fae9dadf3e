/*
 * Job that KeepLiveManager schedules to repeat; each run starts DyPushService with a ping action
 * and ends at once.
 */
package com.zz.microanswer.Dy.keeplive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.zz.microanswer.Dy.DyPushService;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LKeepliveService extends JobService {

    private static final String TAG = "KeepLiveService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "JobService onCreate");
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStart");
        Intent chatSocket = new Intent(this, DyPushService.class);
        chatSocket.setAction("action_ping");
        startService(chatSocket);
        // Returning false reports the work as already finished, since starting the service is all
        // this job does.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStop");
        // There is nothing to cancel when the system stops the job, and false asks for no
        // reschedule.
        return false;
    }
}
