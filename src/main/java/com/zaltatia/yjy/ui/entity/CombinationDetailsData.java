/*
 * Holds the details of a combination: a slide image, a list of GoodsList items, and total money,
 * total integral and delay day, all three kept as strings.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Declared without public, so only classes in this package can name the type, even though
 * CombinationDetailsInfo exposes it through public methods.
 */
class CombinationDetailsData {

    private String slide_img;
    private ArrayList<GoodsList> goods;
    private String total_money;
    private String total_integral;
    private String delay_day;

    public ArrayList<GoodsList> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsList> goods) {
        this.goods = goods;
    }

    public String getSlide_img() {
        return slide_img;
    }

    public void setSlide_img(String slide_img) {
        this.slide_img = slide_img;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_integral() {
        return total_integral;
    }

    public void setTotal_integral(String total_integral) {
        this.total_integral = total_integral;
    }

    public String getDelay_day() {
        return delay_day;
    }

    public void setDelay_day(String delay_day) {
        this.delay_day = delay_day;
    }
}
