/*
 * Holds one payload that pairs text values with a goods list, a single SuperPackageBean and a list
 * of QuickPayType entries. There are only getters, so screens read it as it was filled.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. goods, pack and paytype are null when missing.
 */
public class AgencyData {
    private String details_url;
    private String img;
    private String svi_blance;
    private String status;
    private ArrayList<AgencyBean> goods;
    /**
     * pack is one object rather than a list, unlike goods and paytype, so it is read without
     * iterating.
     */
    private SuperPackageBean pack;
    private ArrayList<QuickPayType> paytype;

    public String getDetails_url() {
        return details_url;
    }

    public String getImg() {
        return img;
    }

    public String getSvi_blance() {
        return svi_blance;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<AgencyBean> getGoods() {
        return goods;
    }

    public SuperPackageBean getPack() {
        return pack;
    }

    public ArrayList<QuickPayType> getPaytype() {
        return paytype;
    }
}
