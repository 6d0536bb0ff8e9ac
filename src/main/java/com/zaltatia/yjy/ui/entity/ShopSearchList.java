/*
 * Holds one search-result goods entry as plain values, each read and written through its own
 * getter and setter with no checks or conversions. Prices, profit, sales count and stock are all
 * kept as strings, so any arithmetic or comparison must parse them first and cope with null or
 * non-numeric text; marketable is the only int field.
 */
package com.zaltatia.yjy.ui.entity;

public class ShopSearchList {
    /**
     * goods_url and goods_url_share are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    private String goods_url;
    private String img;
    private String title;
    private String gopenid;
    private String price;

    /**
     * profit is stored as given; nothing here works it out from price, agent_price or any other
     * field.
     */
    private String profit;

    private String usgoods_price;
    private String market_price;
    private String goods_url_share;
    private String goods_type;
    private String sell_num;

    private String agent_price;
    /**
     * marketable is a primitive int, so an entry whose setter is never called reads 0 rather than
     * null, unlike every other field here.
     */
    private int marketable;
    private String stock;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGopenid() {
        return gopenid;
    }

    public void setGopenid(String gopenid) {
        this.gopenid = gopenid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getGoods_url_share() {
        return goods_url_share;
    }

    public void setGoods_url_share(String goods_url_share) {
        this.goods_url_share = goods_url_share;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getSell_num() {
        return sell_num;
    }

    public void setSell_num(String sell_num) {
        this.sell_num = sell_num;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public void setAgent_price(String agent_price) {
        this.agent_price = agent_price;
    }

    public int getMarketable() {
        return marketable;
    }

    public void setMarketable(int marketable) {
        this.marketable = marketable;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getUsgoods_price() {
        return usgoods_price;
    }

    public void setUsgoods_price(String usgoods_price) {
        this.usgoods_price = usgoods_price;
    }
}
