/*
 * Holds a single list of GuohuoList entries, stored and returned by reference.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class GuohuoData {
    private ArrayList<GuohuoList> list;

    public ArrayList<GuohuoList> getList() {
        return list;
    }

    public void setList(ArrayList<GuohuoList> list) {
        this.list = list;
    }
}
