/*
 * Alarm time holding an hour, a minute and an on/off flag. It is built from numbers or from an
 * "H:M" string, and is formatted back as zero-padded "HH:MM".
 */
package com.lorretra.sdk.bean;

/**
 * @description : 闹钟数据类，
 */
public class Clock {

    int hour;
    int min;
    boolean onOff;

    public Clock(int hour, int min) {
        this.hour = hour;
        this.min = min;
    }

    public Clock(int hour, int min, boolean onOff) {
        this.hour = hour;
        this.min = min;
        this.onOff = onOff;
    }

    /**
     * Splits the string on the colon, so "7:5" gives hour 7 and min 5. A string without a colon
     * throws an index exception, and non-numeric parts throw NumberFormatException.
     */
    public Clock(String time, boolean onOff) {
        String[] t = time.split(":");
        this.hour = Integer.valueOf(t[0]);
        this.min = Integer.valueOf(t[1]);
        this.onOff = onOff;
    }

    public boolean getOnOff(){
        return this.onOff;
    }

    /**
     * 转换数字为字符串,小于等于9时前面补0
     */
    private String addZeroToInt(int integer) {
        return (integer <= 9 ? "0" : "") + integer;
    }

    public String getTime() {
        return addZeroToInt(hour) + ":" + addZeroToInt(min);
    }
}
