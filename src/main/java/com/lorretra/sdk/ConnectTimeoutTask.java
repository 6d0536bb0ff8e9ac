/*
 * Runs when a connect attempt takes too long and reports error code 1 to the pending
 * connectCallback, clearing it so the failure is reported once. If BleGattCallback has already
 * failed and cleared the callback, it does nothing.
 */
package com.lorretra.sdk;

import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.util.Logger;

class ConnectTimeoutTask implements Runnable {

    final BluetoothLeManager manager;

    ConnectTimeoutTask(BluetoothLeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.connectCallback != null) {
            Logger.error(BluetoothLeManager.TAG, "connect device is timeout!");
            manager.connectCallback.onConnectFailure(new BleException(
                    1, "connect device is timeout!"));
            manager.connectCallback = null;
        }
    }
}
