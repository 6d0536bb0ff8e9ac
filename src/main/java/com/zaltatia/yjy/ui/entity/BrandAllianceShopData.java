/*
 * Carries a list of ComGoods entries, stored and returned as the same object, null until setList
 * runs.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandAllianceShopData {
    private ArrayList<ComGoods> list;

    public ArrayList<ComGoods> getList() {
        return list;
    }

    public void setList(ArrayList<ComGoods> list) {
        this.list = list;
    }
}
