package com.lorretra.sdk;

import android.bluetooth.BluetoothGatt;

/**
 * 一个已发起连接的蓝牙设备: its Gatt link and whether it is connected now.
 */
public class BluetoothLeDevice {

    private final BluetoothGatt bluetoothGatt;
    /**
     * Connect again by itself when the link drops without a disconnect asked for.
     */
    private final boolean reConnect;
    private volatile boolean isConnect;

    BluetoothLeDevice(BluetoothGatt bluetoothGatt, boolean reConnect) {
        this.bluetoothGatt = bluetoothGatt;
        this.reConnect = reConnect;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public String getAddress() {
        return bluetoothGatt.getDevice().getAddress();
    }

    public boolean isConnect() {
        return isConnect;
    }

    void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }

    public boolean isReConnect() {
        return reConnect;
    }
}
