/*
 * Receives the Android GATT events for devices held by BluetoothLeManager and turns them into
 * manager state changes, one-shot callbacks and broadcasts. A connect marks the device record as
 * connected and starts service discovery. A successful discovery then enables notifications on the
 * manager's configured service and characteristic, and a failure at that step goes to
 * connectCallback once, which is then cleared. A disconnect either finishes a requested disconnect
 * (close, forget, refresh cache, report success) or, for a device flagged for it, starts a
 * reconnect. Incoming notifications are passed to DataDispatcher together with the manager's
 * pending bleCallback.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.lorretra.sdk.data.DataDispatcher;
import com.lorretra.sdk.util.ByteConverter;
import com.lorretra.sdk.util.Logger;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.exception.GattException;

class BleGattCallback extends BluetoothGattCallback {

    final BluetoothLeManager manager;

    BleGattCallback(BluetoothLeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        Logger.error(BluetoothLeManager.TAG, "返回数据; " + ByteConverter.bytesToHexSpaced(characteristic.getValue()));
        // The device address keys the dispatch, and the pending bleCallback is handed over with
        // this notification's bytes.
        DataDispatcher.getInstance().dispatch(gatt.getDevice().getAddress(), characteristic.getValue(), manager.bleCallback);
        // The pending callback is consumed by one notification; later notifications are dispatched
        // with null until a new bleCallback is set.
        manager.bleCallback = null;
        manager.broadcastUpdate("ACTION_DATA_AVAILABLE", characteristic.getValue(), gatt.getDevice().getAddress());

    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // Only logs the value in hex; neither the value nor the status is passed to any callback.
        Logger.error(BluetoothLeManager.TAG, "读取数据; " + ByteConverter.bytesToHexSpaced(characteristic.getValue()));

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        Logger.error(BluetoothLeManager.TAG, "写入数据; " + ByteConverter.bytesToHexSpaced(characteristic.getValue()));

    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Every branch runs inside this try, so an exception from the manager calls is printed and
        // goes no further.
        try {
            super.onConnectionStateChange(gatt, status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {//已连接
                // The record is looked up by gatt; if the gatt is not in the manager's list, the
                // flag is skipped but discovery still starts.
                BluetoothLeDevice bluetoothLeDevice = manager.findBluetoothLeDevice(gatt);
                if (bluetoothLeDevice != null)
                    bluetoothLeDevice.setIsConnect(true);
                // Discovery completes asynchronously in onServicesDiscovered, which goes on to
                // enable notifications.
                gatt.discoverServices();//搜索该设备中的服务
                manager.broadcastUpdate("ACTION_GATT_CONNECT", null, gatt.getDevice().getAddress());
                Logger.error(BluetoothLeManager.TAG, "onConnectionStateChange: connected device is " + gatt.getDevice().getAddress() + ",status is " + status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                BluetoothLeDevice bluetoothLeDevice = manager.findBluetoothLeDevice(gatt);
                if (bluetoothLeDevice != null) {
                    bluetoothLeDevice.setIsConnect(false);
                    // A non-null disConnectCallback means a disconnect was requested, so the
                    // timeout is cancelled first; otherwise DisconnectTimeoutTask could also
                    // report a failure for the same request.
                    if (manager.disConnectCallback != null) {
                        manager.handler.removeCallbacks(manager.disConnectTimeoutRunnable
                                );
                        gatt.close();
                        manager.removeBluetoothLe(gatt);
                        manager.refreshDeviceCache(gatt);
                        // Success is reported only after the gatt is closed, removed and its cache
                        // refreshed, and the callback is cleared so it fires once.
                        manager.disConnectCallback.onSuccess(null, gatt.getDevice().getAddress());
                        manager.disConnectCallback = null;
                        manager.mBluetoothGattCallback = null;
                    } else {
                        // An unrequested disconnect keeps the record and the gatt, and reconnects
                        // only when the record is flagged for it.
                        if (bluetoothLeDevice.isReConnect()) {
                            manager.reConnect(bluetoothLeDevice);
                        }
                    }
                } else {
                    // A gatt with no record is torn down without any callback.
                    gatt.close();
                    manager.removeBluetoothLe(gatt);
                    manager.refreshDeviceCache(gatt);
                }
                // Broadcast for every disconnect, requested or not.
                manager.broadcastUpdate("ACTION_GATT_DISCONNECTED", null, gatt.getDevice().getAddress());
                Logger.error(BluetoothLeManager.TAG, "onConnectionStateChange: disconnected device is" + gatt.getDevice().getAddress());
            } else {
                // Any other new state, such as connecting or disconnecting, is handled as a
                // teardown without a broadcast.
                gatt.close();
                manager.removeBluetoothLe(gatt);
                manager.refreshDeviceCache(gatt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {//搜索到服务索引
            manager.broadcastUpdate("ACTION_SERVICES_DISCOVERED", null, gatt.getDevice().getAddress());
            // On success nothing is reported from this method; a false result fails the pending
            // connect with code 102.
            boolean isReady = manager.enableNotification(gatt, manager.service, manager.notify);
            if (!isReady) {
                if (manager.connectCallback != null) {
                    manager.connectCallback.onConnectFailure(new BleException(102, "Enable Notification is Fail!"));
                    Logger.error(BluetoothLeManager.TAG, "Enable Notification is Fail!");
                    manager.connectCallback = null;
                }
            }
        } else {
            if (manager.connectCallback != null) {

                // The GattException carries the raw status code from the stack.
                manager.connectCallback.onConnectFailure(new GattException(status));
                manager.connectCallback = null;
            }
            Logger.error(BluetoothLeManager.TAG, "onServicesDiscovered: error code is" + status);
        }
    }
}
