package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class GradeData {
    private ArrayList<GradeList> list;
    private String total;

    public ArrayList<GradeList> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }
}
