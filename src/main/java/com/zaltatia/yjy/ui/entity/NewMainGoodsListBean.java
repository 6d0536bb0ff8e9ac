/*
 * Holds one goods entry as eleven String fields, each with a plain getter and setter. Nothing here
 * parses, validates or derives a value, so prices and counts go in and come out as text.
 */
package com.zaltatia.yjy.ui.entity;

public class NewMainGoodsListBean {
    private String id;

    private String title;

    /**
     * This is a String like the price fields below, so a caller that needs a number must parse it
     * and handle null or non-numeric text itself.
     */
    private String integral;

    private String agent_price;

    private String price;

    private String img;

    private String gopenid;

    private String goods_url;

    private String agent_num;

    private String return_integral;

    /**
     * Like every field here, sales_num starts as null; no default or zero is filled in when it is
     * never set.
     */
    private String sales_num;

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGopenid() {
        return gopenid;
    }

    public void setGopenid(String gopenid) {
        this.gopenid = gopenid;
    }

    /**
     * Getters return the field as stored, so an unset field reads back as null, not as an empty
     * string.
     */
    public String getId ()
    {
        return id;
    }

    public String getTitle ()
    {
        return title;
    }

    public void setTitle (String title)
    {
        this.title = title;
    }

    public String getIntegral ()
    {
        return integral;
    }

    public void setIntegral (String integral)
    {
        this.integral = integral;
    }

    public String getImg ()
    {
        return img;
    }

    public void setImg (String img)
    {
        this.img = img;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public void setAgent_price(String agent_price) {
        this.agent_price = agent_price;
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

    public String getReturn_integral() {
        return return_integral;
    }

    public void setReturn_integral(String return_integral) {
        this.return_integral = return_integral;
    }
}
