package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of Commission, null when the key is missing.
 */
public class CommissionListData {
    private ArrayList<Commission> list;

    public ArrayList<Commission> getList() {
        return list;
    }
}
