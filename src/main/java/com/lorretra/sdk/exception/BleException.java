/*
 * Checked exception that pairs a numeric code with a description; the description is also the
 * message, and toString shows both, for example BleException{code=101, description='device is not
 * found!'}.
 */
package com.lorretra.sdk.exception;

/**
 * 蓝牙操作异常,code 区分失败的原因
 */
public class BleException extends Exception {

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
