/*
 * Groups four lists: classList of GroupTagList, a banner of GetUrlList entries, goods of
 * GroupGoodsList and scroll of GroupHorGoodsList. Each is stored and returned by reference and is
 * null until set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class GroupShoppingData {

    private ArrayList<GroupTagList> classList;

    private ArrayList<GetUrlList> banner;

    public ArrayList<GroupTagList> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<GroupTagList> classList) {
        this.classList = classList;
    }

    /**
     * goods and scroll are declared among the accessors yet are ordinary instance fields like the
     * rest.
     */
    private ArrayList<GroupGoodsList> goods;

    private ArrayList<GroupHorGoodsList> scroll;

    public ArrayList<GetUrlList> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<GetUrlList> banner) {
        this.banner = banner;
    }

    public ArrayList<GroupGoodsList> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GroupGoodsList> goods) {
        this.goods = goods;
    }

    public ArrayList<GroupHorGoodsList> getScroll() {
        return scroll;
    }

    public void setScroll(ArrayList<GroupHorGoodsList> scroll) {
        this.scroll = scroll;
    }
}
