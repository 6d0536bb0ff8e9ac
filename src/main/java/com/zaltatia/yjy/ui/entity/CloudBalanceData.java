package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of CloudBalanceBean, null when the key is missing.
 */
public class CloudBalanceData {
    private ArrayList<CloudBalanceBean> list;

    public ArrayList<CloudBalanceBean> getList() {
        return list;
    }
}
