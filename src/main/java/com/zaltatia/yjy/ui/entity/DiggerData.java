package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of DiggerList, null when the key is missing.
 */
public class DiggerData {
    private ArrayList<DiggerList> list;

    public ArrayList<DiggerList> getList() {
        return list;
    }
}
