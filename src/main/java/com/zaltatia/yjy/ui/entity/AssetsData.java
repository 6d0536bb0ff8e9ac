/*
 * Wraps a list of AssetsList entries; the list is null until set, not empty.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class AssetsData {
    private ArrayList<AssetsList> list;

    public ArrayList<AssetsList> getList() {
        return list;
    }

    public void setList(ArrayList<AssetsList> list) {
        this.list = list;
    }
}
