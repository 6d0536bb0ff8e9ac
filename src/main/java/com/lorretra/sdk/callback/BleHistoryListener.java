/*
 * Callback that receives history data read back from the device.
 */
package com.lorretra.sdk.callback;

/**
 * description:历史数据去读
 */

public interface BleHistoryListener<T> {

    void onHistory(T t, String tag);
}
