/*
 * Carries a single list of BrandAllianceListBean entries, stored and returned by reference, null
 * until setList runs.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandAllianceListData {
    private ArrayList<BrandAllianceListBean> list;

    public ArrayList<BrandAllianceListBean> getList() {
        return list;
    }

    public void setList(ArrayList<BrandAllianceListBean> list) {
        this.list = list;
    }
}
