/*
 * Reminder settings that pair an alert switch with a do-not-disturb switch and the do-not-disturb
 * window, given as start and end Clock values.
 */
package com.lorretra.sdk.bean;

/**
 * @description : 提醒数据类
 */
public class Sedentary {

    boolean alertOnOff;     //提醒开关
    boolean disturbOnOff;   //免打扰开关
    Clock startClock;          //免打扰起始时间
    Clock endClock;            //免打扰结束时间

    /**
     * Stores both Clock references as given, with no null check and no check that the start comes
     * before the end. The getters return these same instances.
     */
    public Sedentary(boolean alertOnOff, boolean disturbOnOff, Clock startClock, Clock endClock) {
        this.alertOnOff = alertOnOff;
        this.disturbOnOff = disturbOnOff;
        this.startClock = startClock;
        this.endClock = endClock;
    }

    public Clock getEndClock() {
        return endClock;
    }

    public Clock getStartClock() {
        return startClock;
    }

    public boolean isAlertOnOff() {
        return alertOnOff;
    }

    public boolean isDisturbOnOff() {
        return disturbOnOff;
    }

    public void setAlertOnOff(boolean alertOnOff) {
        this.alertOnOff = alertOnOff;
    }

    public void setDisturbOnOff(boolean disturbOnOff) {
        this.disturbOnOff = disturbOnOff;
    }

    public void setEndClock(Clock endClock) {
        this.endClock = endClock;
    }

    public void setStartClock(Clock startClock) {
        this.startClock = startClock;
    }
}
