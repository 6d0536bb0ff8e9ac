/*
 * Holds a single ArrayList of MainBrandAllianceGoodsBean items, and getList returns null until
 * setList has been called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class MainBrandAllianceGoodsData {
    private ArrayList<MainBrandAllianceGoodsBean> list;

    public ArrayList<MainBrandAllianceGoodsBean> getList() {
        return list;
    }

    public void setList(ArrayList<MainBrandAllianceGoodsBean> list) {
        this.list = list;
    }
}
