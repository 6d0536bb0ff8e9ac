/*
 * Carries one list of BrandAllianceSearchShopBean results; the same list object is stored and
 * returned, and it is null until set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandAllianceSearchDetailData {
    private ArrayList<BrandAllianceSearchShopBean> list;

    public ArrayList<BrandAllianceSearchShopBean> getList() {
        return list;
    }

    public void setList(ArrayList<BrandAllianceSearchShopBean> list) {
        this.list = list;
    }
}
