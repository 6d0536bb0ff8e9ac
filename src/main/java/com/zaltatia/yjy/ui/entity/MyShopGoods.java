/*
 * Describes one goods entry: text and image, the identifier gopenid, several price strings, three
 * URL fields, stock and sales figures, plus two boolean flags, isSelect and isShow, that no other
 * field feeds. All members are plain fields with accessors; nothing validates or derives values,
 * so callers parse the numeric Strings themselves.
 */
package com.zaltatia.yjy.ui.entity;

public class MyShopGoods {
    private String img;
    private String title;
    private String gopenid;
    /**
     * price, market_price, agent_price and usgoods_price are separate Strings, and none is
     * computed from another here.
     */
    private String price;
    private String market_price;
    /**
     * goods_url, goods_url_share and web_goods_url are stored and returned independently; setting
     * one does not touch the others.
     */
    private String goods_url;
    private String goods_url_share;
    private String web_goods_url;
    private String goods_type;
    /**
     * 销售数量
     */
    private String sell_num;
    /**
     * Defaults to false. isSelect() reads it and setSelect(boolean) writes it; the setter relies
     * on its parameter name select differing from the field.
     */
    private boolean isSelect;
    /**
     * Also defaults to false, and is read and written through isShow() and setShow(boolean).
     */
    private boolean isShow;
    private String agent_price;
    /**
     * Because marketable is an int, it reads 0 when never set, while the neighbouring String
     * fields read null.
     */
    private int marketable;
    private String stock;
    private String profit;
    private String usgoods_price;

    public String getWeb_goods_url() {
        return web_goods_url;
    }

    public void setWeb_goods_url(String web_goods_url) {
        this.web_goods_url = web_goods_url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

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
