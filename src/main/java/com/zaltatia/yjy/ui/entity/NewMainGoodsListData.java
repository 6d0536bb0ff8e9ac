/*
 * Wraps a single list of goods entries; the list stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class NewMainGoodsListData {
    private ArrayList<NewMainGoodsListBean> list;

    public ArrayList<NewMainGoodsListBean> getList() {
        return list;
    }

    public void setList(ArrayList<NewMainGoodsListBean> list) {
        this.list = list;
    }
}
