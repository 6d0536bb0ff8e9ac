package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. list is null when missing.
 */
public class TransactionRecordBean {
    private ArrayList<TransactionRecord> list;
    private String current_page;
    private String last_page;

    public ArrayList<TransactionRecord> getList() {
        return list;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getLast_page() {
        return last_page;
    }
}
