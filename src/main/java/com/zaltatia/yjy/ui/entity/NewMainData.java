/*
 * Holds one response's worth of fields: image, silder, preferential and goodAgent lists; union and
 * invite URLs with share title, description and image; a cartNum String; and four NewMainDistrict
 * sections. Every member is a plain field with a getter and setter, and none is derived from
 * another, so lists and objects that are never set read as null.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * 新首页接口数据
 */
public class NewMainData {
    private ArrayList<NewMainImageBean> imgs;
    private String union_url;
    private String invite_url;
    /**
     * The invite_share fields are independent Strings; none is built from invite_url here.
     */
    private String invite_share_url;
    private String invite_share_title;
    private String invite_share_desc;
    private String invite_share_img;
    /**
     * A String, so a numeric count must be parsed by the caller, and it may be null.
     */
    private String cartNum;
    /**
     * Typed as GetUrlList, unlike imgs, which uses NewMainImageBean; the two lists are filled and
     * read separately.
     */
    private ArrayList<GetUrlList> silder;
    private ArrayList<NewMainPreferentialPosition> preferential;
    private ArrayList<NewMainGoodsListBean> goodAgent;
    /**
     * crossBorder, theChinese, integralPurchase and brandFlagship all share the NewMainDistrict
     * type, so code that handles one section can handle any of them; each is set and read by its
     * own accessor pair.
     */
    private NewMainDistrict crossBorder;
    private NewMainDistrict theChinese;
    private NewMainDistrict integralPurchase;
    private NewMainDistrict brandFlagship;

    public ArrayList<NewMainImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<NewMainImageBean> imgs) {
        this.imgs = imgs;
    }

    public String getUnion_url() {
        return union_url;
    }

    public void setUnion_url(String union_url) {
        this.union_url = union_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }

    public String getInvite_share_url() {
        return invite_share_url;
    }

    public void setInvite_share_url(String invite_share_url) {
        this.invite_share_url = invite_share_url;
    }

    /**
     * Accessors are not in field order; brandFlagship's pair sits among the invite ones, so search
     * by name rather than by position.
     */
    public NewMainDistrict getBrandFlagship() {
        return brandFlagship;
    }

    public void setBrandFlagship(NewMainDistrict brandFlagship) {
        this.brandFlagship = brandFlagship;
    }

    public String getInvite_share_title() {
        return invite_share_title;
    }

    public void setInvite_share_title(String invite_share_title) {
        this.invite_share_title = invite_share_title;
    }

    public String getInvite_share_desc() {
        return invite_share_desc;
    }

    public void setInvite_share_desc(String invite_share_desc) {
        this.invite_share_desc = invite_share_desc;
    }

    public String getInvite_share_img() {
        return invite_share_img;
    }

    public void setInvite_share_img(String invite_share_img) {
        this.invite_share_img = invite_share_img;
    }

    public String getCartNum() {
        return cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public ArrayList<NewMainGoodsListBean> getGoodAgent() {
        return goodAgent;
    }

    public void setGoodAgent(ArrayList<NewMainGoodsListBean> goodAgent) {
        this.goodAgent = goodAgent;
    }

    public ArrayList<NewMainPreferentialPosition> getPreferential() {
        return preferential;
    }

    public void setPreferential(ArrayList<NewMainPreferentialPosition> preferential) {
        this.preferential = preferential;
    }

    public ArrayList<GetUrlList> getSilder() {
        return silder;
    }

    public void setSilder(ArrayList<GetUrlList> silder) {
        this.silder = silder;
    }

    public NewMainDistrict getCrossBorder() {
        return crossBorder;
    }

    public void setCrossBorder(NewMainDistrict crossBorder) {
        this.crossBorder = crossBorder;
    }

    public NewMainDistrict getTheChinese() {
        return theChinese;
    }

    public void setTheChinese(NewMainDistrict theChinese) {
        this.theChinese = theChinese;
    }

    public NewMainDistrict getIntegralPurchase() {
        return integralPurchase;
    }

    public void setIntegralPurchase(NewMainDistrict integralPurchase) {
        this.integralPurchase = integralPurchase;
    }
}
