package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class RepresentedProductData {
    private ArrayList<MyPackageGoods> list;
    private String count;

    public ArrayList<MyPackageGoods> getList() {
        return list;
    }

    public String getCount() {
        return count;
    }
}
