/*
 * Holds one purchasable offer as read from a response: title, description, image, price and counts
 * as text, plus the pay types offered for it. Every member is read-only.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. paytype is null when missing.
 */
public class SuperMinerData {
    private String title;
    private String desc;
    private String img;
    private String gpopenid;
    private String money;
    private String svc;
    private String count;
    private String content;
    /**
     * Each element is a QuickPayType whose show flag starts false and is set by screens, so this
     * same list can carry which type is currently shown or chosen.
     */
    private ArrayList<QuickPayType> paytype;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getGpopenid() {
        return gpopenid;
    }

    public String getMoney() {
        return money;
    }

    public String getSvc() {
        return svc;
    }

    public String getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<QuickPayType> getPaytype() {
        return paytype;
    }
}
