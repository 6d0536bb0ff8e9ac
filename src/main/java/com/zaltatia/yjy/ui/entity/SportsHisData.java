/*
 * Holds a step-history summary, with the maximum, total and average steps, the total mileage and a
 * date all kept as strings, plus a list of SportsHisList entries.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class SportsHisData {
    private String maxSteps;
    private String totalMileage;
    /**
     * The list starts null and getList hands back the stored list itself, so callers must
     * null-check it, and any change they make to it changes this object.
     */
    private ArrayList<SportsHisList> list;
    private String date;
    private String totalSteps;
    private String aveSteps;

    public String getMaxSteps() {
        return maxSteps;
    }

    public void setMaxSteps(String maxSteps) {
        this.maxSteps = maxSteps;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(String totalSteps) {
        this.totalSteps = totalSteps;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getAveSteps() {
        return aveSteps;
    }

    public void setAveSteps(String aveSteps) {
        this.aveSteps = aveSteps;
    }

    public ArrayList<SportsHisList> getList() {
        return list;
    }

    public void setList(ArrayList<SportsHisList> list) {
        this.list = list;
    }
}
