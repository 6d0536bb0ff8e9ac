package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of BrandAgencyGoodsBean, null when the key is missing.
 */
public class BrandAgencyMainPageData {
    private ArrayList<BrandAgencyGoodsBean> goods_list;

    public ArrayList<BrandAgencyGoodsBean> getGoods_list() {
        return goods_list;
    }
}
