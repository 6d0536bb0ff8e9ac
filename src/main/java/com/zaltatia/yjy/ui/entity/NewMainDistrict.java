package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. shop and goods are null when missing.
 */
public class NewMainDistrict {
    private String img;
    private ArrayList<ShopBean> shop;
    private ArrayList<NewMainPreferentialGoods> goods;
    private String ptopenid;

    public String getImg() {
        return img;
    }

    public ArrayList<ShopBean> getShop() {
        return shop;
    }

    public ArrayList<NewMainPreferentialGoods> getGoods() {
        return goods;
    }

    public String getPtopenid() {
        return ptopenid;
    }
}
