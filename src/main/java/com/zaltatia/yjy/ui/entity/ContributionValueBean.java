package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. id, max, current and wait_receive are numeric and read
 * as 0 when missing. sign is null when missing.
 */
public class ContributionValueBean {
    private int id;
    private ArrayList<DayContribution> sign;
    private String state;
    private String name;
    private int max;
    private int current;
    private int wait_receive;

    public int getId() {
        return id;
    }

    public ArrayList<DayContribution> getSign() {
        return sign;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public int getMax() {
        return max;
    }

    public int getCurrent() {
        return current;
    }

    public void setWait_receive(int wait_receive) {
        this.wait_receive = wait_receive;
    }
}
