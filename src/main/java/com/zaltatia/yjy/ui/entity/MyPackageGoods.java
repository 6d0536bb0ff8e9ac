/*
 * Holds one goods item of a package shop: title, prices, profit, thumbnail, links, id and a
 * marketable flag, with getters only and fields filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. marketable is numeric and reads as 0 when missing.
 */
public class MyPackageGoods {
    private String title;
    private String price;
    private String profit;
    private String img_thumb;
    /**
     * marketable is the only int here; an absent key and a sent 0 both read as 0, so the two
     * cannot be told apart.
     */
    private int marketable;
    private String url;
    private String share_url;
    private String market_price;
    private String gopenid;
    private String agent_price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getProfit() {
        return profit;
    }

    public String getImg_thumb() {
        return img_thumb;
    }

    public int getMarketable() {
        return marketable;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getGopenid() {
        return gopenid;
    }

    public String getAgent_price() {
        return agent_price;
    }
}
