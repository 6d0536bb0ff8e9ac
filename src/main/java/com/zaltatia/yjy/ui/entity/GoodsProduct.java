/*
 * Holds one purchasable variant of a goods item: its image, normal and team prices and stocks, the
 * team flag and two ids, all read-only text filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class GoodsProduct {
    private String svopenid;
    private String img;
    private String team_stock;
    private String team_price;
    private String stock;
    private String price;
    private String gpopenid;
    /**
     * is_team stays text rather than a boolean, so any test of it compares strings.
     */
    private String is_team;

    public String getSvopenid() {
        return svopenid;
    }

    public String getImg() {
        return img;
    }

    public String getTeam_stock() {
        return team_stock;
    }

    public String getTeam_price() {
        return team_price;
    }

    public String getStock() {
        return stock;
    }

    public String getPrice() {
        return price;
    }

    public String getGpopenid() {
        return gpopenid;
    }

    public String getIs_team() {
        return is_team;
    }
}
