/*
 * Wraps a list of Order_ShopbaseInfo. The field is public, so code can read or replace it without
 * the accessors.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OrderShopListData {

    public ArrayList<Order_ShopbaseInfo> list;

    public ArrayList<Order_ShopbaseInfo> getList() {
        return list;
    }

    public void setList(ArrayList<Order_ShopbaseInfo> list) {
        this.list = list;
    }
}
