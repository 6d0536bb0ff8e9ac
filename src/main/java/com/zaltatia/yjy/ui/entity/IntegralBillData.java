/*
 * Holds a single list of IntegralBillList entries, stored and returned by reference, null until
 * set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class IntegralBillData {
    private ArrayList<IntegralBillList> list;

    public ArrayList<IntegralBillList> getList() {
        return list;
    }

    public void setList(ArrayList<IntegralBillList> list) {
        this.list = list;
    }
}
