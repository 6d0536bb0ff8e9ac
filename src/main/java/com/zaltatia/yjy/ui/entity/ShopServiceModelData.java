/*
 * Holds a list of ShopServiceModelList items; the list starts empty, so getList returns null only
 * after setList(null).
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class ShopServiceModelData {
    private ArrayList<ShopServiceModelList> list = new ArrayList<>();

    public ArrayList<ShopServiceModelList> getList() {
        return list;
    }

    public void setList(ArrayList<ShopServiceModelList> list) {
        this.list = list;
    }


}
