package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. goods_list is null when missing.
 */
public class CrossBorderList {
    private String name;
    private String bg_img;
    private ArrayList<CrossBorderGoods> goods_list;
    private String id;

    public String getName() {
        return name;
    }

    public String getBg_img() {
        return bg_img;
    }

    public ArrayList<CrossBorderGoods> getGoods_list() {
        return goods_list;
    }

    public String getId() {
        return id;
    }
}
