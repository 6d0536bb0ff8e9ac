/*
 * Callback that reports success together with an optional result value.
 */
package com.lorretra.sdk.callback;

public abstract class OnResultCallBack<T> {
    public abstract void onResult(boolean success,T t);
}
