/*
 * Groups AssetsList entries under a month string.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class AssetsMonth {
    private String month;
    private ArrayList<AssetsList> list;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<AssetsList> getList() {
        return list;
    }

    public void setList(ArrayList<AssetsList> list) {
        this.list = list;
    }

    /**
     * Sets only month; list stays null until setList is called.
     */
    public AssetsMonth(String month) {
        this.month = month;
    }

    /**
     * Leaves both month and list null.
     */
    public AssetsMonth() {
    }
}
