/*
 * Describes one shop in a search result: two image strings, a name, a keyword, two identifier
 * strings and a goods count. Each is a plain String field with a direct getter and setter and no
 * validation.
 */
package com.zaltatia.yjy.ui.entity;

public class BrandAllianceSearchShopBean {

    private String logo;
    private String img;
    private String umid;
    /**
     * Kept as text, so any arithmetic on the count needs the caller to parse it, and parsing a
     * null or non-numeric value throws.
     */
    private String count_goods;
    private String name;
    private String umopenid;
    private String keyword;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getCount_goods() {
        return count_goods;
    }

    public void setCount_goods(String count_goods) {
        this.count_goods = count_goods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUmopenid() {
        return umopenid;
    }

    public void setUmopenid(String umopenid) {
        this.umopenid = umopenid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
