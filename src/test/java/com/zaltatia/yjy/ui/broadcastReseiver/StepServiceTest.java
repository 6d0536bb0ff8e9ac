/*
 * Tests StepService, built with the username as an extra. Step counter readings must become
 * today's StepDao row and the answer to a what-0 Messenger query. Messages 3 and 4 store the steps
 * source and today's watch steps. Notification 110 must show the count in its title. On destroy
 * the service must let go of its sensor listener, its receivers and its timer. setUp clears the
 * user's saved steps, and timed saves run only when the test advances the main looper with
 * idleFor.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.activity.WatchKit;
import com.zaltatia.yjy.ui.entity.StepEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import unnamed.DateUtil;
import unnamed.PreferenceStore;
import unnamed.StepDao;

/**
 * Counting the phone's steps: the step counter's readings become today's steps, kept in StepDao
 * and told to the screens that ask; the screens' messages set the step source and the watch's
 * steps, which the step notification then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StepServiceTest {

    private Application app;
    private String username;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.loggedIn();
        username = PreferenceStore.getInstance(app).getLoginData().getBase().getUsername();
        new StepDao(app, username).clearSteps();
    }

    @Test
    public void stepCounterReadingsAreCountedKeptAndToldToTheScreens() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The counter is added before the service is built, so it is there when the service looks
        // for a sensor to listen to.
        shadowOf(sensors).addSensor(counter);
        Intent intent = new Intent(app, StepService.class).putExtra("username", username);
        StepService service = Robolectric.buildService(StepService.class, intent).create().startCommand(0, 1).get();
        AppHost.await(() -> shadowOf(sensors).hasListener(service));
        // its first save starts today's row
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        // the counter counts from boot: its first reading is only the baseline
        for (float reading : new float[]{52000, 52005, 52012}) {
            // The expected count is 52012 minus 52000, which is 12; the middle reading changes
            // nothing in the result.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{reading}).build());
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("12", new StepDao(app, username).loadStep(DateUtil.getCurrentDate()).getSteps());
        // told starts at -1, so a missing reply fails the check rather than passing as 0.
        final int[] told = {-1};
        Message ask = Message.obtain(null, 0);
        ask.replyTo = new Messenger(new Handler(getMainLooper(), reply -> {
            told[0] = reply.getData().getInt("steps");
            return true;
        }));
        new Messenger(service.onBind(intent)).send(ask);
        // One idle runs the service's handling of the query and the reply handler, both on the
        // main looper.
        shadowOf(getMainLooper()).idle();
        assertEquals(12, told[0]);
        // The step notification, id 110, must show the phone's 12 steps in its title.
        assertEquals("今日步数12步", title(110));
    }

    @Test
    public void withWatchStepsTheNotificationShowsTheWatchsCount() throws Exception {
        Intent intent = new Intent(app, StepService.class).putExtra("username", username);
        StepService service = Robolectric.buildService(StepService.class, intent).create().startCommand(0, 1).get();
        Messenger messenger = new Messenger(service.onBind(intent));

        // Message 3 sets the steps source to "2", after which the notification shows the watch's
        // count instead of the phone's.
        Message source = Message.obtain(null, 3);
        Bundle sourceData = new Bundle();
        sourceData.putString("stepsSource", "2");
        source.setData(sourceData);
        messenger.send(source);
        // Message 4 carries 4321 watch steps, which are stored for today's date and this username.
        Message steps = Message.obtain(null, 4);
        Bundle stepsData = new Bundle();
        stepsData.putInt("watchsteps", 4321);
        steps.setData(stepsData);
        messenger.send(steps);
        shadowOf(getMainLooper()).idle();

        assertEquals("2", PreferenceStore.getInstance(app).getLoginData().getStepsSource());
        assertEquals(4321, PreferenceStore.getInstance(app).getWatchSteps(DateUtil.getCurrentDate(), username));
        assertEquals("今日步数4321步", title(110));
    }

    @Test
    public void onDestroyItLetsGoOfTheSensorTheReceiverAndTheTimer() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        Intent intent = new Intent(app, StepService.class).putExtra("username", username);
        // The receiver count is taken before the service is built, so after destroy it must be
        // back to this number.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        ServiceController<StepService> controller = Robolectric.buildService(StepService.class, intent).create().startCommand(0, 1);
        AppHost.await(() -> shadowOf(sensors).hasListener(controller.get()));

        controller.destroy();

        assertFalse(shadowOf(sensors).hasListener(controller.get()));
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        // no timer is left to overwrite today's row
        StepEntity row = new StepEntity();
        row.setCurDate(DateUtil.getCurrentDate());
        row.setSteps("777");
        new StepDao(app, username).saveStep(row);
        // Eleven seconds is longer than the four-second waits that were enough for a timed save in
        // the first test, so a timer still running would have written over 777.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("777", new StepDao(app, username).loadStep(DateUtil.getCurrentDate()).getSteps());
    }

    /**
     * Looks up the posted notification by id through the NotificationManager shadow and returns
     * the title from its extras.
     */
    private String title(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(id);
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }
}
