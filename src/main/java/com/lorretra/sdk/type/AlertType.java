/*
 * Kinds of alert sent to the device, including cancelling an alert.
 */
package com.lorretra.sdk.type;

/**
 * description:提醒类型
 */
public enum AlertType {
    PHONE_ALERT,SMS_ALERT,APP_ALERT,CANCEL_ALERT
}
