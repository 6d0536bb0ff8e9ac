/*
 * Activity record holding step, mileage and calorie totals, the day they belong to, their length
 * and index within a history group, and sport mode, type and duration fields. The constructors set
 * at most the three totals, so every other field stays at its default until a setter fills it.
 */
package com.lorretra.sdk.bean;

import java.util.Date;

/**
 * @description : 运动数据类
 */

public class Sport {

    private int step;//步数数据
    private int mileage;//里程数据
    private int calorie;//能量消耗数据
    /**
     * The day is held both as a Date and as a String. Each setter updates only its own field, so
     * callers must keep the two in agreement.
     */
    private Date stepDate;//步数数据日期
    private String stepDay;//步数数据日期string
    private int hisLength;//运动组长度
    private int hisNum;//运动组序号

    private int sportMode;
    private int sportType;
    private long sportTime;

    /**
     * Leaves every numeric field at 0 and both stepDate and stepDay null.
     */
    public Sport() {
    }

    public Sport(int step, int mileage, int calorie) {
        this.step = step;
        this.mileage = mileage;
        this.calorie = calorie;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getHisLength() {
        return hisLength;
    }

    public int getHisNum() {
        return hisNum;
    }

    public int getMileage() {
        return mileage;
    }

    public int getSportMode() {
        return sportMode;
    }

    public long getSportTime() {
        return sportTime;
    }

    public int getSportType() {
        return sportType;
    }

    public int getStep() {
        return step;
    }

    public Date getStepDate() {
        return stepDate;
    }

    public String getStepDay() {
        return stepDay;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setHisLength(int hisLength) {
        this.hisLength = hisLength;
    }

    public void setHisNum(int hisNum) {
        this.hisNum = hisNum;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setSportMode(int sportMode) {
        this.sportMode = sportMode;
    }

    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStepDate(Date stepDate) {
        this.stepDate = stepDate;
    }

    public void setStepDay(String stepDay) {
        this.stepDay = stepDay;
    }

    /**
     * Leaves out sportMode, sportType and sportTime. A null stepDate or stepDay prints as null.
     */
    @Override
    public String toString() {
        return "Sport{" +
                "step=" + step +
                ", mileage=" + mileage +
                ", calorie=" + calorie +
                ", stepDate=" + stepDate +
                ", stepDay='" + stepDay + '\'' +
                ", hisLength=" + hisLength +
                ", hisNum=" + hisNum +
                '}';
    }
}
