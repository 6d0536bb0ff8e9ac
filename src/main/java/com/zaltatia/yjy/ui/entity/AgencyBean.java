/*
 * Holds one agency option as plain strings plus a selection flag, with no logic beyond getters and
 * setters.
 */
package com.zaltatia.yjy.ui.entity;

public class AgencyBean {

    private String gpopenid;
    private String type;
    /**
     * Price is text, not a number; parse it before any arithmetic.
     */
    private String price;
    private String svi;
    /**
     * Defaults to false; the accessors are isSelected and setSelected, so bean-property tools see
     * a property named selected while field-based serializers see isSelected.
     */
    private boolean isSelected;
    private String desc;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getGpopenid() {
        return gpopenid;
    }

    public void setGpopenid(String gpopenid) {
        this.gpopenid = gpopenid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
