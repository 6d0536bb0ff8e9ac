package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class BillDetailItem {
    private String left;
    private String right;

    public String getLeft() {
        return left;
    }

    public String getRight() {
        return right;
    }
}
