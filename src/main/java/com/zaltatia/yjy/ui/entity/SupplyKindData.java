/*
 * Holds a list of SupplyKindList items, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class SupplyKindData {
    private ArrayList<SupplyKindList> list;

    public ArrayList<SupplyKindList> getList() {
        return list;
    }

    public void setList(ArrayList<SupplyKindList> list) {
        this.list = list;
    }
}
