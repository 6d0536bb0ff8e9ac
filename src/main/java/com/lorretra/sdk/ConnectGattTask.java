/*
 * Opens a GATT connection with the manager's shared callback and records the returned gatt, so
 * BleGattCallback can later find it with findBluetoothLeDevice. The autoConnect flag is stored on
 * the record, not passed to connectGatt.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

class ConnectGattTask implements Runnable {

    final BluetoothLeManager manager;
    final BluetoothDevice device;
    final boolean autoConnect;

    ConnectGattTask(BluetoothLeManager manager, BluetoothDevice device, boolean autoConnect) {
        this.manager = manager;
        this.device = device;
        this.autoConnect = autoConnect;
    }

    @Override
    public void run() {
        BluetoothGatt mBluetoothGatt = device.connectGatt(
                manager.mContext, false, manager.mBluetoothGattCallback);//正式连接bluetooth socket
        manager.bluetoothLeDevices.add(new BluetoothLeDevice(mBluetoothGatt, autoConnect));
    }
}
