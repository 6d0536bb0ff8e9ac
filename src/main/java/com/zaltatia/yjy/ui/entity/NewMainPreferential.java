/*
 * Groups two independent lists, goods and positions; nothing links their sizes or order.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class NewMainPreferential {
    private ArrayList<NewMainPreferentialGoods> goods;
    private ArrayList<NewMainPreferentialPosition> Position;

    public ArrayList<NewMainPreferentialGoods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<NewMainPreferentialGoods> goods) {
        this.goods = goods;
    }

    public ArrayList<NewMainPreferentialPosition> getPosition() {
        return Position;
    }

    public void setPosition(ArrayList<NewMainPreferentialPosition> position) {
        // The field is Position with a capital P, so it differs from the parameter and needs no
        // this prefix.
        Position = position;
    }
}
