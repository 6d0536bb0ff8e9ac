/*
 * One step-history entry with its addtime, steps and mileage, all kept as strings, so callers must
 * parse them before sorting by time or summing steps.
 */
package com.zaltatia.yjy.ui.entity;

public class SportsHisList {
    private String addtime;
    private String steps;
    private String mileage;

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }
}
