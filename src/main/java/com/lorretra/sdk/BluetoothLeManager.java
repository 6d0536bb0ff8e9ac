/*
 * Keeps one Gatt link per device address in bluetoothLeDevices and runs connection work on a
 * main-thread handler. connect closes any earlier link to the same address, stores the pending
 * callback, posts the connect task and arms a timeout, which enableNotification later cancels when
 * it reports success. disconnect either releases a link that is not connected at once, or stores
 * the callback, arms a timeout and asks the stack to disconnect. Lookups search the list by Gatt
 * object, by address, or for the first connected entry, which is where Watch sends its commands.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.util.Logger;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙连接管理: connects and disconnects devices by MAC and keeps their Gatt links.
 */
class BluetoothLeManager {

    static final String TAG = "BluetoothLeManager";
    /**
     * Static and not final, so a change is shared by every manager and is read at each connect
     * call; with the default, connectTimeoutRunnable runs 10 s after connect unless
     * enableNotification has cancelled it.
     */
    static long connectTimeOut = 10000L;
    /**
     * Read each time disconnect arms disConnectTimeoutRunnable, so a change applies to the next
     * disconnect.
     */
    static long disConnectTimeOut = 5000L;

    final Context mContext;
    final BluetoothAdapter mBluetoothAdapter;
    /**
     * Bound to the main looper, so posted Gatt tasks and timeouts run on the main thread whatever
     * thread calls connect.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so lookups can iterate while another thread adds or removes entries; each
     * loop sees a snapshot and never throws ConcurrentModificationException.
     */
    final List<BluetoothLeDevice> bluetoothLeDevices = new CopyOnWriteArrayList<>();
    /**
     * Watch.writeCharacteristic looks up this service to find the write characteristic.
     */
    final UUID service = Protocol.SERVICE_UUID;
    final UUID notify = Protocol.NOTIFY_UUID;

    /**
     * Built lazily on the first connect and then reused for every later link.
     */
    BleGattCallback mBluetoothGattCallback;
    /**
     * Volatile because it is set here and cleared in enableNotification, which may run on another
     * thread.
     */
    volatile BleConnectCallback connectCallback;
    /**
     * Set only when a connected device is asked to disconnect; the early-return paths of
     * disconnect answer their callback directly.
     */
    volatile BleCallback disConnectCallback;
    /**
     * 等待应答的命令回调, taken by the next frame the watch notifies.
     */
    volatile BleCallback bleCallback;

    /**
     * Each timeout task is built once, so handler.removeCallbacks with the same instance cancels
     * the pending run.
     */
    final Runnable connectTimeoutRunnable = new ConnectTimeoutTask(this);
    final Runnable disConnectTimeoutRunnable = new DisconnectTimeoutTask(this);

    BluetoothLeManager(Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * A link kept for the same address is closed first, so each address has one link.
     */
    void connect(BluetoothDevice device, boolean autoConnect, BleConnectCallback callback) {
        // Closing the old Gatt before dropping it from the list releases its link; removing alone
        // would only forget it.
        BluetoothLeDevice old = getBluetoothLeDevice(device.getAddress());
        if (old != null) {
            old.getBluetoothGatt().close();
            bluetoothLeDevices.remove(old);
        }
        if (mBluetoothGattCallback == null) {
            mBluetoothGattCallback = new BleGattCallback(this);
        }
        // Cancels a timeout still pending from an earlier connect, so it cannot fire against this
        // attempt.
        handler.removeCallbacks(connectTimeoutRunnable);
        connectCallback = callback;
        // The timeout is posted right after the connect task, so the delay counts from this call.
        handler.post(new ConnectGattTask(this, device, autoConnect));
        handler.postDelayed(connectTimeoutRunnable, connectTimeOut);
    }

    /**
     * BleGattCallback reports the outcome when the link is down; a device already disconnected
     * is let go at once.
     */
    void disconnect(String mac, BleCallback callback) {
        BluetoothLeDevice bluetoothLeDevice = getBluetoothLeDevice(mac);
        if (bluetoothLeDevice == null) {
            // An unknown address fails with code 101 and changes no state.
            callback.onFailure(new BleException(101, "device is not found!"), mac);
            return;
        }
        BluetoothGatt gatt = bluetoothLeDevice.getBluetoothGatt();
        // A kept but unconnected device has no link to tear down, so it is closed, forgotten and
        // reported as a success with null data straight away.
        if (!bluetoothLeDevice.isConnect()) {
            gatt.close();
            removeBluetoothLe(gatt);
            callback.onSuccess(null, mac);
            return;
        }
        // Callback and timeout are in place before disconnect() is called, so an early state
        // change already finds them.
        disConnectCallback = callback;
        handler.postDelayed(disConnectTimeoutRunnable, disConnectTimeOut);
        gatt.disconnect();
    }

    void reConnect(BluetoothLeDevice bluetoothLeDevice) {
        Logger.error(TAG, "reConnect device " + bluetoothLeDevice.getAddress());
        // Reuses the existing Gatt object; the entry stays in bluetoothLeDevices throughout.
        bluetoothLeDevice.getBluetoothGatt().connect();
    }

    BluetoothLeDevice findBluetoothLeDevice(BluetoothGatt gatt) {
        for (BluetoothLeDevice bluetoothLeDevice : bluetoothLeDevices) {
            // Compared by identity: a Gatt object is matched only if it is the very instance kept
            // in the list.
            if (bluetoothLeDevice.getBluetoothGatt() == gatt) {
                return bluetoothLeDevice;
            }
        }
        return null;
    }

    BluetoothLeDevice getBluetoothLeDevice(String mac) {
        for (BluetoothLeDevice bluetoothLeDevice : bluetoothLeDevices) {
            // Exact string match, so case matters: a lower-case address never matches the address
            // the device reports.
            if (bluetoothLeDevice.getAddress().equals(mac)) {
                return bluetoothLeDevice;
            }
        }
        return null;
    }

    /**
     * 命令发往第一个已连接的设备
     */
    BluetoothLeDevice getConnectedDevice() {
        // Walks the list in insertion order, so with several connected devices the one added
        // earliest wins.
        for (BluetoothLeDevice bluetoothLeDevice : bluetoothLeDevices) {
            if (bluetoothLeDevice.isConnect()) {
                return bluetoothLeDevice;
            }
        }
        return null;
    }

    void removeBluetoothLe(BluetoothGatt gatt) {
        BluetoothLeDevice bluetoothLeDevice = findBluetoothLeDevice(gatt);
        // Does nothing when the Gatt is not kept in the list.
        if (bluetoothLeDevice != null) {
            bluetoothLeDevices.remove(bluetoothLeDevice);
        }
    }

    /**
     * 清除系统缓存的服务, through the hidden BluetoothGatt.refresh().
     */
    boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            // Any failure, including a missing method or a null result, whose unboxing throws
            // inside the try, is logged and reported as false.
            return (Boolean) BluetoothGatt.class.getMethod("refresh").invoke(gatt);
        } catch (Exception e) {
            Logger.error(TAG, "refreshDeviceCache: " + e);
            return false;
        }
    }

    /**
     * Turns on the notify characteristic and writes its client configuration. That finishes
     * connecting, so the pending connect callback hears of it here.
     */
    boolean enableNotification(BluetoothGatt gatt, UUID serviceUuid, UUID notifyUuid) {
        BluetoothGattService gattService = gatt.getService(serviceUuid);
        BluetoothGattCharacteristic characteristic = gattService == null ? null : gattService.getCharacteristic(notifyUuid);
        // Each missing piece returns false: no service, no characteristic, or the stack refusing
        // to turn notifications on locally.
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            return false;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Protocol.CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            return false;
        }
        // Writing the client configuration descriptor is what makes the remote device start
        // sending notifications.
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // A true result means the write was queued, so success is reported on queueing rather than
        // on the device's confirmation.
        if (!gatt.writeDescriptor(descriptor)) {
            return false;
        }
        handler.removeCallbacks(connectTimeoutRunnable);
        // The callback is taken into a local and the field cleared before calling it, so a second
        // call finds null and success is reported at most once per connect.
        BleConnectCallback callback = connectCallback;
        connectCallback = null;
        if (callback != null) {
            callback.onConnectSuccess();
        }
        return true;
    }

    /**
     * 广播连接状态和数据, within the app.
     */
    void broadcastUpdate(String action, byte[] data, String address) {
        Intent intent = new Intent(action);
        // Receivers must read the extras under these exact keys.
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("EXTRA_ADDRESS", address);
        // LocalBroadcastManager keeps these broadcasts inside the app's own process.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
