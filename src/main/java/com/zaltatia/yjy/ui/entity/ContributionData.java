package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class ContributionData {
    private ArrayList<ContributionList> list;
    private String time;

    public ArrayList<ContributionList> getList() {
        return list;
    }

    public void setList(ArrayList<ContributionList> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }
}
