package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of CrossBorderList, null when the key is missing.
 */
public class CrossBorderData {
    private ArrayList<CrossBorderList> list;

    public ArrayList<CrossBorderList> getList() {
        return list;
    }
}
