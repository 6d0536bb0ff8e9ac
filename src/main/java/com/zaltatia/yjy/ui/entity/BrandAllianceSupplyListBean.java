/*
 * Holds one supplier entry of a list: its names, images, id, goods count and a short goods list of
 * BrandAllianceShopGoodsListBean items. The supplyShop_name, supplyShop_logo and supplyShop_img
 * fields are a second set beside name, logo and img, each read from its own key.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. goods_list is null when missing.
 */
public class BrandAllianceSupplyListBean {
    private ArrayList<BrandAllianceShopGoodsListBean> goods_list;
    private String logo;
    /**
     * count_goods is read from its own key rather than counted from goods_list, so the two can
     * differ.
     */
    private String count_goods;
    private String name;
    private String img;
    private String umopenid;
    private String supplyShop_name;
    private String supplyShop_logo;
    private String supplyShop_img;

    public ArrayList<BrandAllianceShopGoodsListBean> getGoods_list() {
        return goods_list;
    }

    public String getLogo() {
        return logo;
    }

    public String getCount_goods() {
        return count_goods;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUmopenid() {
        return umopenid;
    }

    public String getSupplyShop_name() {
        return supplyShop_name;
    }

    public String getSupplyShop_logo() {
        return supplyShop_logo;
    }

    public String getSupplyShop_img() {
        return supplyShop_img;
    }
}
