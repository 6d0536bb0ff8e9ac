/*
 * Callback for device action notifications, identified by an int code and a tag.
 */
package com.lorretra.sdk.callback;

/**
 * description:蓝牙动作通知回调
 */

public interface BleActionListener<T> {

    void onAction(int what,T date ,String tag);
}
