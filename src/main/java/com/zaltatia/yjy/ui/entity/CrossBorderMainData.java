package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. top_list and goods_list are null when missing.
 */
public class CrossBorderMainData {
    private String img;
    private ArrayList<CrossBorderMainTop> top_list;
    private ArrayList<CrossBorderMainGoods> goods_list;

    public String getImg() {
        return img;
    }

    public ArrayList<CrossBorderMainTop> getTop_list() {
        return top_list;
    }

    public ArrayList<CrossBorderMainGoods> getGoods_list() {
        return goods_list;
    }
}
