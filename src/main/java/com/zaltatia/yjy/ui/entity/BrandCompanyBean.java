/*
 * Holds one company entry as an identifier string and an image string with plain accessors;
 * BrandAgencyMainData keeps a list of these.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandCompanyBean {
    private String umopenid;
    private String img;

    public String getUmopenid() {
        return umopenid;
    }

    public void setUmopenid(String umopenid) {
        this.umopenid = umopenid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
