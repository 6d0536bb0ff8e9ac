package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. goods is null when missing.
 */
public class BrandSupplyActive {
    private ArrayList<BrandSupplyAcGoods> goods;
    private String openid;

    public ArrayList<BrandSupplyAcGoods> getGoods() {
        return goods;
    }

    public String getOpenid() {
        return openid;
    }
}
