/*
 * Describes one goods item: an identifier, image, title, two prices, agent count, link, integral
 * value and an int is_choose field. All fields except is_choose are Strings that start as null.
 * Accessors read and write fields directly with no checks.
 */
package com.zaltatia.yjy.ui.entity;

public class ComGoods {
    private String gopenid;
    private String img;
    private String title;
    private String price;
    /**
     * Kept as text, so counting or comparing needs the caller to parse it first.
     */
    private String agent_num;
    private String goods_url;
    private String market_price;
    /**
     * An int that starts at 0 when unset; setIs_choose accepts any int value, not only 0 and 1.
     */
    private int is_choose;
    private String integral;

    public String getGopenid() {
        return gopenid;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setGopenid(String gopenid) {
        this.gopenid = gopenid;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(String agent_num) {
        this.agent_num = agent_num;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public int getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }
}
