package com.lorretra.sdk.callback;

import com.lorretra.sdk.exception.BleException;

/**
 * 连接设备的回调
 */
public interface BleConnectCallback {

    /**
     * Fired once the device is connected and its notifications are enabled.
     */
    void onConnectSuccess();

    /**
     * Fired when the connection times out or the device's services cannot be used.
     */
    void onConnectFailure(BleException exception);
}
