/*
 * Holds one brand agency main screen payload. It has scalar strings for purchase status, an ad
 * image, an end time and two identifiers, plus a slide list, three goods lists of
 * BrandAgencyGoodsBean and a company list. Every accessor reads or writes its field directly, with
 * no checks or copies. Every field stays null until its setter runs.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandAgencyMainData {

    /**
     * Kept as a String rather than a boolean, so callers compare its text themselves; it stays
     * null until set.
     */
    private String is_buy_package;
    private String ad_img;
    private ArrayList<GetUrlList> slide_list;
    /**
     * Stored as raw text; nothing here parses or validates it as a time.
     */
    private String end_time;
    private String package_gopenid;
    private String ptopenid;
    /**
     * The recommend, day and hot lists share one element type, so any code that takes a list of
     * BrandAgencyGoodsBean can take any of the three.
     */
    private ArrayList<BrandAgencyGoodsBean> goods_recommend_list;
    private ArrayList<BrandAgencyGoodsBean> goods_day_list;
    private ArrayList<BrandAgencyGoodsBean> goods_hot_list;
    private ArrayList<BrandCompanyBean> company_list;

    public String getIs_buy_package() {
        return is_buy_package;
    }

    public void setIs_buy_package(String is_buy_package) {
        this.is_buy_package = is_buy_package;
    }

    public String getAd_img() {
        return ad_img;
    }

    public void setAd_img(String ad_img) {
        this.ad_img = ad_img;
    }

    public ArrayList<GetUrlList> getSlide_list() {
        return slide_list;
    }

    public void setSlide_list(ArrayList<GetUrlList> slide_list) {
        this.slide_list = slide_list;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getPackage_gopenid() {
        return package_gopenid;
    }

    public void setPackage_gopenid(String package_gopenid) {
        this.package_gopenid = package_gopenid;
    }

    public String getPtopenid() {
        return ptopenid;
    }

    public void setPtopenid(String ptopenid) {
        this.ptopenid = ptopenid;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList<BrandAgencyGoodsBean> getGoods_recommend_list() {
        return goods_recommend_list;
    }

    public void setGoods_recommend_list(ArrayList<BrandAgencyGoodsBean> goods_recommend_list) {
        this.goods_recommend_list = goods_recommend_list;
    }

    public ArrayList<BrandAgencyGoodsBean> getGoods_day_list() {
        return goods_day_list;
    }

    public void setGoods_day_list(ArrayList<BrandAgencyGoodsBean> goods_day_list) {
        this.goods_day_list = goods_day_list;
    }

    public ArrayList<BrandAgencyGoodsBean> getGoods_hot_list() {
        return goods_hot_list;
    }

    public void setGoods_hot_list(ArrayList<BrandAgencyGoodsBean> goods_hot_list) {
        this.goods_hot_list = goods_hot_list;
    }

    public ArrayList<BrandCompanyBean> getCompany_list() {
        return company_list;
    }

    public void setCompany_list(ArrayList<BrandCompanyBean> company_list) {
        this.company_list = company_list;
    }
}
