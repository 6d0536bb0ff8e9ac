package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * This class is package-private, so only classes in com.zaltatia.yjy.ui.entity can use it.
 */
class MyBrandTradersData {
    private ArrayList<BrandTraders> list;

    public ArrayList<BrandTraders> getList() {
        return list;
    }

    public void setList(ArrayList<BrandTraders> list) {
        this.list = list;
    }
}
