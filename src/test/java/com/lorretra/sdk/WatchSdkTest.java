/*
 * Exercises the watch SDK with no real device. connect() opens a BLE connection and offers a
 * service holding a write characteristic and a notify characteristic with its client config
 * descriptor. It then reports the connection, so the SDK's connect callback fires. One test pushes
 * a step notification through the GATT callback and reads it back as a Sport. The other leaves the
 * battery query unanswered and moves the main looper past each timeout until the SDK gives up.
 * Both tests read the Watch's handler, timeout runnable and message list directly.
 */
package com.lorretra.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.google.gson.Gson;
import com.lorretra.sdk.bean.Sport;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.TimeOutException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK against a watch played by hand through Robolectric's Bluetooth shadows: the test offers
 * the watch's service, and then either notifies a frame or leaves a command unanswered.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSdkTest {

    private static final String MAC = "C8:0F:10:80:23:02";

    private Watch watch;
    private BluetoothGatt gatt;

    @Before
    public void connect() {
        watch = new Watch(RuntimeEnvironment.getApplication());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        // A one-element array lets the anonymous callback record success for the assertion after
        // setup.
        final boolean[] connected = {false};
        watch.connect(device, false, new BleConnectCallback() {
            @Override
            public void onConnectSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnectFailure(BleException exception) {
                // Any connection failure fails the test at once, from inside the callback.
                fail(exception.toString());
            }
        });
        // Runs what connect() posted to the main looper, so that the shadow device holds a GATT
        // before it is read.
        shadowOf(getMainLooper()).idle();
        // The first GATT on this device is the one connect() opened; the service is attached to
        // it.
        gatt = shadowOf(device).getBluetoothGatts().get(0);

        BluetoothGattService service = new BluetoothGattService(Protocol.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(Protocol.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(Protocol.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(Protocol.CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // The service is made discoverable and its notification allowed before the connection is
        // reported, so whatever the SDK does on connecting finds them in place.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).notifyConnection(MAC);

        assertTrue(connected[0]);
        assertTrue(watch.isConnect(watch.getBluetoothLeDevice(MAC)));
    }

    @Test
    public void aStepNotificationReachesTheListenerAsASport() {
        List<String> received = new CopyOnWriteArrayList<>();
        watch.setSportNotifyListener((sport, rawData) -> received.add(sport.toString()));

        BluetoothGattCharacteristic notify = gatt.getService(Protocol.SERVICE_UUID).getCharacteristic(Protocol.NOTIFY_UUID);
        // 14 bytes: the sport-notify prefix, the byte 12 as it stands, then steps 5000, mileage
        // 3500 and calories 200. These are ints in ByteBuffer's default big-endian order.
        notify.setValue(ByteBuffer.allocate(14).put(Protocol.SPORT_NOTIFY).put((byte) 12)
                .putInt(5000).putInt(3500).putInt(200).array());
        // Calls the SDK's GATT callback directly, as the stack would on a notification. The
        // listener must run synchronously, since received is checked on the next line.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);

        assertEquals(1, received.size());
        // The listener is handed sport.toString(), which is parsed back with Gson, so this also
        // requires toString to give Sport as JSON.
        Sport sport = new Gson().fromJson(received.get(0), Sport.class);
        assertEquals(5000, sport.getStep());
        assertEquals(3500, sport.getMileage());
        assertEquals(200, sport.getCalorie());
    }

    @Test
    public void aCommandNobodyAnswersIsResentThenTimesOut() throws InterruptedException {
        List<BleException> failures = new CopyOnWriteArrayList<>();
        watch.getBatteryInfo(new BleCallback() {
            @Override
            public void onSuccess(Object o, String tag) {
                fail("nothing answered, yet got " + o);
            }

            @Override
            public void onFailure(BleException exception, String tag) {
                failures.add(exception);
            }
        });

        // Runs reCount + 1 turns: the first send and each resend. Each turn waits for the write,
        // checks that the written bytes are the battery frame, then moves the looper clock one
        // message timeout on so the timeout fires. For example, if reCount were 2, there would be
        // three writes before the single failure.
        for (int attempt = 0; attempt <= Watch.reCount; attempt++) {
            // No failure may arrive before the last attempt has timed out.
            assertTrue(failures.isEmpty());
            awaitSent();
            assertArrayEquals(Protocol.frame(Protocol.BATTERY), shadowOf(gatt).getLatestWrittenBytes());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Watch.messageTimeOut));
        }

        // After the retries there is exactly one failure, a timeout, and the command is no longer
        // queued.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0) instanceof TimeOutException);
        assertTrue(watch.messageList.isEmpty());
    }

    /**
     * Waits, a few seconds at most, for the queue worker to write the command and start its
     * timeout.
     */
    private void awaitSent() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // The timeout runnable being posted on the SDK's handler marks that the queue worker has
        // written the command. The worker is not the main looper, so this sleeps in real time
        // instead of idling the looper.
        while (!watch.handler.hasCallbacks(watch.timeOutRunnable)) {
            // Fails after 5 s of real time instead of hanging.
            assertTrue("the command was not sent", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }
}
