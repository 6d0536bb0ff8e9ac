/*
 * Clock display format for the device, 24-hour or 12-hour.
 */
package com.lorretra.sdk.type;

/**
 * description:时制
 */
public enum HourType {
    HOUR_24,HOUR_12
}
