/*
 * Carries one list of BrandAllianceSupplyListBean entries, the same element type BrandAllianceData
 * uses for its shop list.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandStreetData {
    private ArrayList<BrandAllianceSupplyListBean> list;

    public ArrayList<BrandAllianceSupplyListBean> getList() {
        return list;
    }

    public void setList(ArrayList<BrandAllianceSupplyListBean> list) {
        this.list = list;
    }
}
