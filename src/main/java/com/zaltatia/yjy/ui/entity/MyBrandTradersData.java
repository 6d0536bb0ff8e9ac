package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds the traders list and how many traders there are in all.
 */
public class MyBrandTradersData {
    private ArrayList<BrandTraders> list;
    private String count;

    public ArrayList<BrandTraders> getList() {
        return list;
    }

    public void setList(ArrayList<BrandTraders> list) {
        this.list = list;
    }

    public String getCount() {
        return count;
    }
}
