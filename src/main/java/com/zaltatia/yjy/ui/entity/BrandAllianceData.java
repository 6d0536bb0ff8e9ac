/*
 * Groups the content of a brand alliance screen. Four goods groups are each held as a single
 * BrandAllianceTypeBean rather than a list. The rest are a shop list, two GetUrlList lists for
 * slides and active entries, and a list of MyLoveBean goods. Accessors only read or write the
 * matching field, so every part is null until its setter runs.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandAllianceData {

    /**
     * Despite the _list suffix, each of these four fields holds one BrandAllianceTypeBean object,
     * not a collection.
     */
    private BrandAllianceTypeBean goods_hot_list;
    private BrandAllianceTypeBean goods_new_list;
    private BrandAllianceTypeBean goods_litime_list;
    private BrandAllianceTypeBean goods_fashion_list;
    private ArrayList<BrandAllianceSupplyListBean> shop_list;
    /**
     * Shares the GetUrlList element type with active, so the same handling can serve both.
     */
    private ArrayList<GetUrlList> slider_list;
    private ArrayList<MyLoveBean> love_goods;
    private ArrayList<GetUrlList> active;

    /**
     * Accessors are ordered differently from the fields but map one to one; none copies the list
     * it stores or returns.
     */
    public ArrayList<BrandAllianceSupplyListBean> getShop_list() {
        return shop_list;
    }

    public void setShop_list(ArrayList<BrandAllianceSupplyListBean> shop_list) {
        this.shop_list = shop_list;
    }

    public ArrayList<GetUrlList> getSlider_list() {
        return slider_list;
    }

    public void setSlider_list(ArrayList<GetUrlList> slider_list) {
        this.slider_list = slider_list;
    }

    public ArrayList<MyLoveBean> getLove_goods() {
        return love_goods;
    }

    public void setLove_goods(ArrayList<MyLoveBean> love_goods) {
        this.love_goods = love_goods;
    }

    public BrandAllianceTypeBean getGoods_hot_list() {
        return goods_hot_list;
    }

    public void setGoods_hot_list(BrandAllianceTypeBean goods_hot_list) {
        this.goods_hot_list = goods_hot_list;
    }

    public BrandAllianceTypeBean getGoods_new_list() {
        return goods_new_list;
    }

    public void setGoods_new_list(BrandAllianceTypeBean goods_new_list) {
        this.goods_new_list = goods_new_list;
    }

    public BrandAllianceTypeBean getGoods_litime_list() {
        return goods_litime_list;
    }

    public void setGoods_litime_list(BrandAllianceTypeBean goods_litime_list) {
        this.goods_litime_list = goods_litime_list;
    }

    public BrandAllianceTypeBean getGoods_fashion_list() {
        return goods_fashion_list;
    }

    public void setGoods_fashion_list(BrandAllianceTypeBean goods_fashion_list) {
        this.goods_fashion_list = goods_fashion_list;
    }

    public ArrayList<GetUrlList> getActive() {
        return active;
    }

    public void setActive(ArrayList<GetUrlList> active) {
        this.active = active;
    }
}
