package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. choosed and edtor are set by the screens and start
 * false. goods_list is null when missing.
 */
public class CartStoreInfo {
    private String umid;
    private String shop_name;
    private boolean choosed;
    private boolean edtor;
    private ArrayList<CartGoodsInfo> goods_list;

    public String getUmid() {
        return umid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isEdtor() {
        return edtor;
    }

    public void setEdtor(boolean edtor) {
        this.edtor = edtor;
    }

    public ArrayList<CartGoodsInfo> getGoods_list() {
        return goods_list;
    }
}
