/*
 * Wraps a list of AssetsTypeList entries, null until set and returned by reference.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class AssetsTypeData {
    private ArrayList<AssetsTypeList> list;

    public ArrayList<AssetsTypeList> getList() {
        return list;
    }

    public void setList(ArrayList<AssetsTypeList> list) {
        this.list = list;
    }
}
