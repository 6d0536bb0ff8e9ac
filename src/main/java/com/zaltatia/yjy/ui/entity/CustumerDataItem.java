package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class CustumerDataItem {
    private String name;
    private String idcard;
    private String photo_idcard_hand;
    private String photo_idcard_front;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getPhoto_idcard_hand() {
        return photo_idcard_hand;
    }

    public String getPhoto_idcard_front() {
        return photo_idcard_front;
    }
}
