/*
 * Holds one goods card of a team-buy list: title, team price, team size, sales count, image, id
 * and link, read-only text filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class GroupGoodsList {
    private String title;
    private String team_price;
    /**
     * team_num is text, so it must be parsed before any arithmetic.
     */
    private String team_num;
    private String sales_num;
    private String img;
    private String gopenid;
    private String goods_url;

    public String getTitle() {
        return title;
    }

    public String getTeam_price() {
        return team_price;
    }

    public String getTeam_num() {
        return team_num;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getImg() {
        return img;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getGoods_url() {
        return goods_url;
    }
}
