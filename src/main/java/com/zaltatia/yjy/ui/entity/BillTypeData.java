/*
 * Wraps a list of BillType entries; null until set and returned by reference.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BillTypeData {

    private ArrayList<BillType> list;

    public ArrayList<BillType> getList() {
        return list;
    }

    public void setList(ArrayList<BillType> list) {
        this.list = list;
    }
}
