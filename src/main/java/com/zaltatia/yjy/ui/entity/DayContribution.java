package com.zaltatia.yjy.ui.entity;

/**
 * One day of the sign-in row: the date, its state and the amount, as shown.
 */
public class DayContribution {
    private String date;
    private int state;
    private String num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
