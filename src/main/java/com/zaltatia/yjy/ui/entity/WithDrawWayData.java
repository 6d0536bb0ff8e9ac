/*
 * Holds the list of WithDrawWayList options.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class WithDrawWayData {

    @Expose
    private ArrayList<WithDrawWayList> list;

    /**
     * Starting with an empty list keeps getList non-null unless setList is later passed null.
     */
    public WithDrawWayData() {
        list = new ArrayList<>();
    }

    public ArrayList<WithDrawWayList> getList() {
        return list;
    }

    public void setList(ArrayList<WithDrawWayList> list) {
        this.list = list;
    }
}
