package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. is_buy_package is numeric and reads as 0 when missing.
 * list is null when missing.
 */
public class MyShopGoodsData {
    private ArrayList<MyShopGoods> list;
    private int is_buy_package;
    private String shop_url;
    private String name;
    private String logo;
    private String shop_url_share;

    public ArrayList<MyShopGoods> getList() {
        return list;
    }

    public int getIs_buy_package() {
        return is_buy_package;
    }

    public String getShop_url() {
        return shop_url;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getShop_url_share() {
        return shop_url_share;
    }
}
