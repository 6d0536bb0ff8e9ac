/*
 * Holds a list of StepsSourceListBean items; getList returns null until setList has been called.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class StepsSourceListData {
    private ArrayList<StepsSourceListBean> list;

    public ArrayList<StepsSourceListBean> getList() {
        return list;
    }

    public void setList(ArrayList<StepsSourceListBean> list) {
        this.list = list;
    }
}
