/*
 * Length and weight unit system used by the device.
 */
package com.lorretra.sdk.type;

/**
 * description:设备长度，重量单位
 */
public enum MeasureType {
    MEASURE_METRIC, MEASURE_INCH
}
