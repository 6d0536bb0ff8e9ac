/*
 * One selectable package entry with gpopenid, price, svi and desc strings and a selection flag
 * that starts false.
 */
package com.zaltatia.yjy.ui.entity;

public class SuperPackageBean {
    private String gpopenid;
    private String price;
    private String svi;
    private String desc;

    /**
     * The flag is a boxed Boolean, so setSelected(null) makes isSelected return null, and unboxing
     * that in a condition throws NullPointerException.
     */
    private Boolean isSelected = false;

    public Boolean isSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getGpopenid() {
        return gpopenid;
    }

    public void setGpopenid(String gpopenid) {
        this.gpopenid = gpopenid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSvi() {
        return svi;
    }

    public void setSvi(String svi) {
        this.svi = svi;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
