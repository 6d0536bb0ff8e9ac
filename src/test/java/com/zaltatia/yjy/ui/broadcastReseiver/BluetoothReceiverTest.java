package com.zaltatia.yjy.ui.broadcastReseiver;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.lorretra.sdk.Watch;
import com.lorretra.sdk.stub.WatchStandIn;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.activity.ToothBindActivity;
import com.zaltatia.yjy.ui.activity.WatchKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import unnamed.PreferenceStore;

/** Bluetooth coming back on: the bound watch is found and connected again, and open screens hear of it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
        WatchKit.bound();
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
    }

    @Test
    public void bluetoothTurnedOnReconnectsTheBoundWatch() throws Exception {
        // The adapter is off first so the bind screen opens in its unconnected state, and the
        // later text shows a change.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity bind = AppHost.launch(ToothBindActivity.class);
        assertTrue(AppHost.screen(bind).contains("点击连接设备"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        // onReceive is called directly, so the intent needs only the action and EXTRA_STATE.
        new BluetoothReceiver().onReceive(app, new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // Advances WatchKit by 1000 and the main looper by five seconds, so scanning and
        // connecting can finish before the polling starts.
        WatchKit.pass(1000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        Watch watch = Watch.getInstance(app);
        // The device lookup is null-checked before isConnect, because the device may not be found
        // yet while await is still polling.
        AppHost.await(() -> watch.getBluetoothLeDevice(WatchStandIn.ADDRESS) != null
                && watch.isConnect(watch.getBluetoothLeDevice(WatchStandIn.ADDRESS)));
        AppHost.settle();

        assertTrue(watch.isConnect(watch.getBluetoothLeDevice(WatchStandIn.ADDRESS)));
        assertEquals(WatchStandIn.ADDRESS, PreferenceStore.getInstance(app).getWatchAddress(app));
        assertTrue(AppHost.screen(bind).contains("已绑定，点击连接设备"));
    }
}
