package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. goods_list is null when missing.
 */
public class ComGoodsData {
    private String company;
    private String img;
    private ArrayList<ComGoods> goods_list;

    public String getCompany() {
        return company;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<ComGoods> getGoods_list() {
        return goods_list;
    }
}
