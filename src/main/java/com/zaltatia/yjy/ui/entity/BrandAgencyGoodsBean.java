/*
 * Holds one goods entry's listing values, from title, image and prices to counts and ids, as plain
 * fields with a getter and setter each and no logic. Prices and counts are strings, so sorting or
 * summing them needs parsing first.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAgencyGoodsBean {

    private String agent_num;
    private String company_name;
    private String goods_num;
    private String gopenid;
    private String img;
    private String title;
    /**
     * price and market_price are separate strings; nothing here compares them or keeps one above
     * the other.
     */
    private String price;
    private String goods_url;
    /**
     * The only int field, defaulting to 0; nothing here limits its range to 0 or 1.
     */
    private int is_choose;
    private String market_price;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * logo and umopenid are declared between the methods but are ordinary private fields, null
     * until set.
     */
    private String logo;
    public String getUmopenid() {
        return umopenid;
    }

    public void setUmopenid(String umopenid) {
        this.umopenid = umopenid;
    }

    private String umopenid;


    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGopenid() {
        return gopenid;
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

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }



    public String getAgent_num() {
        return agent_num;
    }

    public void setAgent_num(String agent_num) {
        this.agent_num = agent_num;
    }

    public int getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
}
