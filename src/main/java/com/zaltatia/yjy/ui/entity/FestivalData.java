package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class FestivalData {
    private String total;
    private ArrayList<FestivalList> list;

    public String getTotal() {
        return total;
    }

    public ArrayList<FestivalList> getList() {
        return list;
    }
}
