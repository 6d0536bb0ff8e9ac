package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of Bill, null when the key is missing.
 */
public class BillListData {
    private ArrayList<Bill> list;

    public ArrayList<Bill> getList() {
        return list;
    }
}
