/*
 * Holds two lists, imgs of GetUrlList items and list of SupplyGoodsList items; both start null,
 * and the getters return the stored lists themselves.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class SupplyGoodsData {
private ArrayList<GetUrlList> imgs;
    private ArrayList<SupplyGoodsList> list;

    public ArrayList<GetUrlList> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<GetUrlList> imgs) {
        this.imgs = imgs;
    }

    public ArrayList<SupplyGoodsList> getList() {
        return list;
    }

    public void setList(ArrayList<SupplyGoodsList> list) {
        this.list = list;
    }
}
