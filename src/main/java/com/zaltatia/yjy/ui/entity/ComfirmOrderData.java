/*
 * Holds one list of ComfirmOrderGoods and implements Serializable, so serializing it also needs
 * every list element to be serializable.
 */
package com.zaltatia.yjy.ui.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ComfirmOrderData implements Serializable {

    private ArrayList<ComfirmOrderGoods> goods;

    public ArrayList<ComfirmOrderGoods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<ComfirmOrderGoods> goods) {
        this.goods = goods;
    }
}
