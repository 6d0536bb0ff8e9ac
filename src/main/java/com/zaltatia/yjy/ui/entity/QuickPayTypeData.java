/*
 * Pairs a desc string with an ArrayList of QuickPayType entries; both stay null until their
 * setters are called, and nothing here checks them.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class QuickPayTypeData {
    private String desc;
    private ArrayList<QuickPayType> list;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<QuickPayType> getList() {
        return list;
    }

    public void setList(ArrayList<QuickPayType> list) {
        this.list = list;
    }


}
