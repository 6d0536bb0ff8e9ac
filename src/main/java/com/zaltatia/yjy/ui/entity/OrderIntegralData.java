/*
 * Wraps the OrderIntegralList entries in one list, which stays null until setList is called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OrderIntegralData {
    private ArrayList<OrderIntegralList> list;

    public ArrayList<OrderIntegralList> getList() {
        return list;
    }

    public void setList(ArrayList<OrderIntegralList> list) {
        this.list = list;
    }
}
