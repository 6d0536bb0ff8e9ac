/*
 * Holds one package's display values (image, title, intro, price, description, details link)
 * together with its payment values: money, svi and free_svi with their balances, a pay_type string
 * and a list of QuickPayType choices. Every value is stored as given, with no checks and no
 * derived fields, so the object is only as complete as the setters called on it.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class SuperPackageData {
    private String img;
    private String title;
    private String price;
    private String intro;
    private String gpopenid;
    private String money;
    private String svi;
    /**
     * pay_type is a single string and paytype is a separate list; setting one does not fill or
     * change the other.
     */
    private String pay_type;
    private String free_svi;
    private String desc;
    /**
     * paytype starts null and getPaytype returns the stored list itself, so callers must
     * null-check it, and edits to it change this object.
     */
    private ArrayList<QuickPayType> paytype;
    private String details_url;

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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGpopenid() {
        return gpopenid;
    }

    public void setGpopenid(String gpopenid) {
        this.gpopenid = gpopenid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSvi() {
        return svi;
    }

    public void setSvi(String svi) {
        this.svi = svi;
    }

    public String getFree_svi() {
        return free_svi;
    }

    public void setFree_svi(String free_svi) {
        this.free_svi = free_svi;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getDetails_url() {
        return details_url;
    }

    public void setDetails_url(String details_url) {
        this.details_url = details_url;
    }

    /**
     * The balance fields are kept apart from svi and free_svi and are never derived from them;
     * each is read and written only through its own accessors.
     */
    private String free_svi_blance;
    private String svi_blance;

    public String getSvi_blance() {
        return svi_blance;
    }

    public void setSvi_blance(String svi_blance) {
        this.svi_blance = svi_blance;
    }

    public String getFree_svi_blance() {
        return free_svi_blance;
    }

    public void setFree_svi_blance(String free_svi_blance) {
        this.free_svi_blance = free_svi_blance;
    }

    public ArrayList<QuickPayType> getPaytype() {
        return paytype;
    }

    public void setPaytype(ArrayList<QuickPayType> paytype) {
        this.paytype = paytype;
    }
}
