/*
 * Plain data holder for one spec value: five string fields (spec_value_id, spec_value_openid,
 * spec_value_value, spec_value_img and spec_value_product_img) plus a selected flag, all reached
 * through getters and setters with no checks.
 */
package com.zaltatia.yjy.ui.entity;

public class PackageSpecList {

    public String getSpec_value_id() {
        return spec_value_id;
    }

    public void setSpec_value_id(String spec_value_id) {
        this.spec_value_id = spec_value_id;
    }

    /**
     * Like the other string fields, this starts as null until its setter is called.
     */
    private String spec_value_id;
    private String spec_value_openid;
    private String spec_value_value;
    private String spec_value_img;

    public String getSpec_value_openid() {
        return spec_value_openid;
    }

    public void setSpec_value_openid(String spec_value_openid) {
        this.spec_value_openid = spec_value_openid;
    }

    public String getSpec_value_value() {
        return spec_value_value;
    }

    public void setSpec_value_value(String spec_value_value) {
        this.spec_value_value = spec_value_value;
    }

    public String getSpec_value_img() {
        return spec_value_img;
    }

    public void setSpec_value_img(String spec_value_img) {
        this.spec_value_img = spec_value_img;
    }

    public String getSpec_value_product_img() {
        return spec_value_product_img;
    }

    public void setSpec_value_product_img(String spec_value_product_img) {
        this.spec_value_product_img = spec_value_product_img;
    }

    private String spec_value_product_img;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Starts as false when the object is built, since no constructor or initializer sets it; only
     * setSelected changes it afterwards.
     */
    private boolean selected;

}
