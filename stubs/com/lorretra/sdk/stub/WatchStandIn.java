// Stand-in for the device: the smart watch (model 8023, firmware 2.1.0) on the other end of the
// SDK's Bluetooth LE link, played under Robolectric's Bluetooth shadows. Not part of the app.
package com.lorretra.sdk.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.lorretra.sdk.data.Protocol;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The watch: while no phone is connected it advertises as "SVC" at {@link #ADDRESS} to every
 * running LE scan. It takes the Gatt connection the SDK opens to that address, offers the
 * service that {@link Protocol} names, answers each command written to it with the frame
 * Protocol lays out, and, once notifications are on, pushes its step count as it walks.
 * <p>
 * Its radio is one thread of its own, so answers come a little after the write, as from a real
 * watch. Start it after Robolectric's Bluetooth adapter is on: {@code WatchStandIn.start()}.
 */
public class WatchStandIn {

    public static final String ADDRESS = "C8:0F:10:80:23:01";
    public static final String NAME = "SVC";

    private static final String TAG = "WatchStandIn";
    /** flags, the 16-bit service UUID and the complete local name */
    private static final byte[] ADVERTISEMENT = {2, 0x01, 0x06, 3, 0x03, (byte) 0xE7, (byte) 0xFE, 4, 0x09, 'S', 'V', 'C'};
    private static final int RSSI = -60;
    private static final long ADVERTISE_MS = 200;
    private static final long ANSWER_MS = 20;
    private static final long WALK_MS = 5000;
    private static final int STEPS_PER_WALK = 12;
    private static final int BATTERY = 86;
    private static final int HEART_RATE = 72;

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private final long wornSince = System.currentTimeMillis() / 1000;
    private int steps;

    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback phone;
    private volatile BluetoothGattCharacteristic notifyCharacteristic;
    private volatile boolean notifying;

    private WatchStandIn(BluetoothAdapter adapter) {
        this.adapter = adapter;
        this.device = adapter.getRemoteDevice(ADDRESS);
    }

    public static WatchStandIn start() {
        WatchStandIn watch = new WatchStandIn(BluetoothAdapter.getDefaultAdapter());
        shadowOf(watch.device).setName(NAME);
        shadowOf(watch.device).setGattConnectionInterceptor(
                newGatt -> watch.radio.schedule(() -> watch.link(newGatt), ANSWER_MS, TimeUnit.MILLISECONDS));
        watch.every(ADVERTISE_MS, watch::advertise);
        watch.every(WALK_MS, watch::walk);
        return watch;
    }

    public void stop() {
        shadowOf(device).setGattConnectionInterceptor(null);
        radio.shutdownNow();
    }

    private void every(long periodMs, Runnable task) {
        radio.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.e(TAG, "", e);
            }
        }, 0, periodMs, TimeUnit.MILLISECONDS);
    }

    private void advertise() {
        if (gatt != null) {
            return;
        }
        List<BluetoothAdapter.LeScanCallback> scans;
        try {
            scans = new ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
        } catch (ConcurrentModificationException e) {
            return; // a scan started or stopped meanwhile: this advertisement is missed
        }
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            scan.onLeScan(device, RSSI, ADVERTISEMENT);
        }
    }

    private void walk() {
        steps += STEPS_PER_WALK;
        notifyPhone(sport(Protocol.SPORT_NOTIFY));
    }

    /**
     * Offers the watch's service on the new link and puts itself between the link and the SDK's
     * callback, so that it hears what the phone writes.
     */
    private void link(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(Protocol.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(Protocol.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(Protocol.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(Protocol.CLIENT_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        notifyCharacteristic = notify;
        notifying = false;
        phone = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link());
        shadowGatt.notifyConnection(ADDRESS);
    }

    private void notifyPhone(byte[] frame) {
        BluetoothGatt linked = gatt;
        if (linked == null || !notifying) {
            return;
        }
        notifyCharacteristic.setValue(frame);
        phone.onCharacteristicChanged(linked, notifyCharacteristic);
    }

    private byte[] answer(byte[] command) {
        switch (command[0]) {
            case Protocol.SPORT:
                return sport(Protocol.SPORT);
            case Protocol.HEART:
                return Protocol.frame(Protocol.HEART, (byte) 0, (byte) HEART_RATE);
            case Protocol.WEAR_TIME:
                long now = System.currentTimeMillis() / 1000;
                return Protocol.frame(Protocol.WEAR_TIME,
                        ByteBuffer.allocate(9).putInt((int) wornSince).putInt((int) (now - wornSince)).put((byte) 1).array());
            case Protocol.BATTERY:
                return Protocol.frame(Protocol.BATTERY, (byte) BATTERY);
            case Protocol.FIRMWARE:
                return Protocol.frame(Protocol.FIRMWARE, ByteBuffer.allocate(5).putShort((short) 8023).put(new byte[]{2, 1, 0}).array());
            default:
                // settings, the time and the alerts are taken as they come
                return Protocol.frame(command[0], Protocol.STATUS_OK);
        }
    }

    /**
     * Steps, metres (0.7 m a step) and kilocalories (one per 25 steps).
     */
    private byte[] sport(byte command) {
        return Protocol.frame(command, ByteBuffer.allocate(12).putInt(steps).putInt(steps * 7 / 10).putInt(steps / 25).array());
    }

    /**
     * The radio link: passes everything on to the SDK's callback, and answers the commands.
     */
    private class Link extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            gatt = newState == BluetoothProfile.STATE_CONNECTED ? g : null;
            notifying = false;
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] command = characteristic.getValue().clone();
            phone.onCharacteristicWrite(g, characteristic, status);
            if (command.length >= Protocol.HEADER) {
                radio.schedule(() -> notifyPhone(answer(command)), ANSWER_MS, TimeUnit.MILLISECONDS);
            }
        }
    }
}
