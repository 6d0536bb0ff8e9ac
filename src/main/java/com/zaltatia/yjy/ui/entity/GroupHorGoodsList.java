/*
 * Holds the fields of GroupGoodsList less the title: link, id, image, team price, sales count and
 * team size, read-only and filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class GroupHorGoodsList {
    private String goods_url;
    private String gopenid;
    private String img;
    private String team_price;
    private String sales_num;
    private String team_num;

    public String getGoods_url() {
        return goods_url;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getImg() {
        return img;
    }

    public String getTeam_price() {
        return team_price;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getTeam_num() {
        return team_num;
    }
}
