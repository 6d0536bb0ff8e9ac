/*
 * Carries one list of BuyBackBean entries, stored and returned by reference, null until set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BuyBackData {
    private ArrayList<BuyBackBean> list;

    public ArrayList<BuyBackBean> getList() {
        return list;
    }

    public void setList(ArrayList<BuyBackBean> list) {
        this.list = list;
    }
}
