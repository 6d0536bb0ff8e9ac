package com.lorretra.sdk.callback;

import com.lorretra.sdk.exception.BleException;

/**
 * 只是处理数据的回调
 *
 */

public interface BleCallback<T> {

    /**
     * Fired when an operation completes successfully.
     */
    void onSuccess(T t,String tag);

    /**
     * Fired when an operation fails to complete.
     */
    void onFailure(BleException exception,String tag);
}
