/*
 * Fixed code 100 and fixed message; takes no arguments.
 */
package com.lorretra.sdk.exception;

/**
 * 命令发出后手表在超时时间内没有应答
 */
public class TimeOutException extends BleException {

    public TimeOutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
