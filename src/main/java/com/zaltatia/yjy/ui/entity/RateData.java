package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of Rate, null when the key is missing.
 */
public class RateData {
    private ArrayList<Rate> list;

    public ArrayList<Rate> getList() {
        return list;
    }
}
