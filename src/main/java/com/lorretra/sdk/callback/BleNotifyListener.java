package com.lorretra.sdk.callback;

/**
 * 只是蓝牙命令推送的通知回调
 *
 */

public interface BleNotifyListener<T> {
    /**
     * Fired when a notification is received.
     */
    void onNotify(T t, String rawData);
}
