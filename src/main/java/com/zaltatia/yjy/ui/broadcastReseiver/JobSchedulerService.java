/*
 * Keeps StepService running by way of JobScheduler. Starting this service schedules a periodic
 * job, with id jobId, that targets this same class. Each run of the job starts StepService with
 * the stored username whenever StepService is missing from ActivityManager's list of running
 * services.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.PreferenceStore;

public class JobSchedulerService extends JobService {
    private int jobId = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(this, JobSchedulerService.class));
        // The platform may stretch a 2000 ms period to its own minimum periodic interval.
        builder.setPeriodic(2000);
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Scheduling again with the same jobId replaces the earlier job, so repeated starts do not
        // pile up jobs.
        scheduler.schedule(builder.build());
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        //在此判断定时任务是否需要执行
        //false: 如果你的定时任务需要在后台执行的话，那么不要做耗时操作，直接在这里执行就可以了。但是切记，不能做耗时的操作。
        if(!isServiceRunning(StepService.class.getName())){
            Intent intent2=new Intent(this, StepService.class);
            intent2.putExtra("username", PreferenceStore.getInstance(this).getLoginData().getBase().getUsername());
            startService(intent2);
        }
        // Returning false marks the job as finished, with no work left running.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a job that it stopped.
        return false;
    }

    /**
     * 判断该服务是否运行
     */
    private boolean isServiceRunning(String ServiceName) {
        ActivityManager myManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns up to 100 running services, and their class names are compared with ServiceName.
        // An empty list means StepService is not running.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(100);
        if (runningService.size() <= 0)
            return false;

        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }
}
