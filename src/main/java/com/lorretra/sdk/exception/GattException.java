/*
 * Carries the Gatt status as the code and inside the message.
 */
package com.lorretra.sdk.exception;

/**
 * Gatt 操作返回的状态不是 GATT_SUCCESS
 */
public class GattException extends BleException {

    public GattException(int status) {
        super(status, "Gatt Exception Occurred! status is " + status);
    }
}
