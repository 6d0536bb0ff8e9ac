/*
 * Runs when a requested disconnect takes too long and reports error code 1, with an empty mac, to
 * disConnectCallback, then clears it. BleGattCallback cancels this task when the disconnect
 * completes first.
 */
package com.lorretra.sdk;

import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.util.Logger;

class DisconnectTimeoutTask implements Runnable {

    final BluetoothLeManager manager;

    DisconnectTimeoutTask(BluetoothLeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.disConnectCallback != null) {
            Logger.error(BluetoothLeManager.TAG, "connect device is timeout!");
            manager.disConnectCallback.onFailure(new BleException(
                    1, "disConnect device is timeout!"),"");
            manager.disConnectCallback = null;
        }
    }
}
