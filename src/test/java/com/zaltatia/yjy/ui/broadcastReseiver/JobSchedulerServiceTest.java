/*
 * Tests JobSchedulerService. onStartCommand must schedule a periodic job that names this same
 * service. onStartJob must start StepService with the logged-in username, unless the
 * ActivityManager's running services already list StepService. setUp logs in through WatchKit and
 * creates the service without a start command, so each test calls the entry point it checks
 * directly.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltatia.yjy.ui.activity.WatchKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.PreferenceStore;

/** The periodic job that keeps the step count going: it starts StepService when it is not running. */
@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    private Application app;
    private JobSchedulerService service;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.loggedIn();
        service = Robolectric.buildService(JobSchedulerService.class).create().get();
    }

    @Test
    public void startingItSchedulesAPeriodicJobForItself() {
        service.onStartCommand(new Intent(app, JobSchedulerService.class), 0, 1);

        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // get(0) takes the first pending job, which the start command just above must have
        // scheduled.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertTrue(job.isPeriodic());
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
    }

    @Test
    public void theJobStartsStepServiceForTheAccountWhenItIsNotRunning() {
        // Clearing started services first means getNextStartedService can only return what
        // onStartJob starts.
        shadowOf(app).clearStartedServices();

        // The job parameters are passed as null, so this path has to run without them.
        service.onStartJob(null);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        assertEquals(PreferenceStore.getInstance(app).getLoginData().getBase().getUsername(), started.getStringExtra("username"));
    }

    @Test
    public void theJobLeavesARunningStepServiceAlone() {
        // A RunningServiceInfo that names StepService, set as the only running service, is how the
        // job is made to see StepService already running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, StepService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        shadowOf(app).clearStartedServices();

        service.onStartJob(null);

        // null means onStartJob started no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
