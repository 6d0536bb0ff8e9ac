/*
 * One service entry of a shop, read from a response. Only selected can be changed afterwards,
 * through its setter.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ShopServiceModelList {
    /**
     * The selection flag is kept as text rather than a boolean, so callers test it by comparing
     * strings and must handle null.
     */
    private String selected;
    private String title;
    private String img;
    private String usvopenid;
    private String url;

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getUsvopenid() {
        return usvopenid;
    }

    public String getUrl() {
        return url;
    }
}
