/*
 * Exercises GuardService, built through Robolectric's ServiceController with the logged-in
 * username as an extra. It counts step counter readings into StepDao, answers a Messenger query
 * with the count, starts StepService again when that binding drops, and on destroy lets go of its
 * sensor listener, its receivers and its timer. setUp clears the user's saved steps, so no test
 * starts with a row for today. Time moves only when the test calls the main looper's idleFor, so
 * the service's timed saves run at those points.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Sensor;
import android.hardware.SensorManager;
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
import java.util.List;

import unnamed.DateUtil;
import unnamed.PreferenceStore;
import unnamed.StepDao;

/** The guard of the step count: it counts too, and brings StepService back when it goes away. */
@RunWith(RobolectricTestRunner.class)
public class GuardServiceTest {

    private Application app;
    private String username;
    /**
     * The same intent builds the service and is passed to onBind, so both carry the username
     * extra.
     */
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.loggedIn();
        username = PreferenceStore.getInstance(app).getLoginData().getBase().getUsername();
        new StepDao(app, username).clearSteps();
        intent = new Intent(app, GuardService.class).putExtra("username", username);
    }

    @Test
    public void stepCounterReadingsAreCountedKeptAndToldToTheScreens() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        GuardService service = Robolectric.buildService(GuardService.class, intent).create().startCommand(0, 1).get();
        // The sensor listener may be registered after create returns, so events are sent only once
        // it is present.
        AppHost.await(() -> shadowOf(sensors).hasListener(service));
        // its first save starts today's row
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Readings 8000, 8020 and 8031 must give 31 steps: 8031 minus the first reading, 8000.
        for (float reading : new float[]{8000, 8020, 8031}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{reading}).build());
        }
        // Four more seconds let a timed save write the count into today's row before it is read
        // back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("31", new StepDao(app, username).loadStep(DateUtil.getCurrentDate()).getSteps());
        // told starts at -1, so a query with no reply fails the check instead of passing as 0.
        final int[] told = {-1};
        // Message what 0 asks for the count; the reply handler runs on the main looper and stores
        // the reply bundle's steps value.
        Message ask = Message.obtain(null, 0);
        ask.replyTo = new Messenger(new Handler(getMainLooper(), reply -> {
            told[0] = reply.getData().getInt("steps");
            return true;
        }));
        new Messenger(service.onBind(intent)).send(ask);
        // One idle runs both the service's handling of the query and the reply handler, since both
        // share the main looper.
        shadowOf(getMainLooper()).idle();
        assertEquals(31, told[0]);
    }

    @Test
    public void whenStepServiceGoesAwayItIsStartedAgain() throws Exception {
        Robolectric.buildService(GuardService.class, intent).create().startCommand(0, 1).get();
        // The last bound connection is taken to be the one GuardService made to StepService during
        // create; started services are cleared after it so that only the restart is seen.
        List<ServiceConnection> connections = shadowOf(app).getBoundServiceConnections();
        ServiceConnection toStepService = connections.get(connections.size() - 1);
        shadowOf(app).clearStartedServices();

        // Calls onServiceDisconnected directly, as the system does when the bound StepService goes
        // away.
        toStepService.onServiceDisconnected(new ComponentName(app, StepService.class));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        assertEquals(username, started.getStringExtra("username"));
    }

    @Test
    public void onDestroyItLetsGoOfTheSensorTheReceiverAndTheTimer() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // The receiver count is taken before the service is built, so after destroy it must be
        // back to this number.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        ServiceController<GuardService> controller = Robolectric.buildService(GuardService.class, intent).create().startCommand(0, 1);
        AppHost.await(() -> shadowOf(sensors).hasListener(controller.get()));

        controller.destroy();

        assertFalse(shadowOf(sensors).hasListener(controller.get()));
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        // no timer is left to overwrite today's row
        StepEntity row = new StepEntity();
        row.setCurDate(DateUtil.getCurrentDate());
        row.setSteps("777");
        new StepDao(app, username).saveStep(row);
        // Eleven seconds is longer than the waits that were enough for a timed save in the first
        // test, so a timer still running would have written over 777.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("777", new StepDao(app, username).loadStep(DateUtil.getCurrentDate()).getSteps());
    }
}
