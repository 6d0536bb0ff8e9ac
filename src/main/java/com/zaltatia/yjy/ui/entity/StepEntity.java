package com.zaltatia.yjy.ui.entity;

/**
 * One day of the step table: the date and its step count, both as text.
 */
public class StepEntity {
    private String curDate;
    private String steps;

    public StepEntity(String curDate, String steps) {
        this.curDate = curDate;
        this.steps = steps;
    }

    public StepEntity() {
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }
}
