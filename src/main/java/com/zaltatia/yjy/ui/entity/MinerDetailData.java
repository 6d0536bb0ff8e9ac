/*
 * Holds the detail of one miner item: title, price, intro, duration, count, image, id, several
 * amounts and the payment types offered, read-only and filled by reflection.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. paytype is null when missing.
 */
public class MinerDetailData {
    private String usable_svc;
    private String free_svc;
    private String title;
    private String price;
    private String intro;
    private String day;
    private String num;
    private String img;
    private String gpopenid;
    private String money;
    private String svc;
    /**
     * free_svc and freeSvc are separate fields, each bound to its own spelling of the key, so one
     * can be null while the other is set.
     */
    private String freeSvc;
    /**
     * A null paytype means no list was sent, so loop over it only after a null check.
     */
    private ArrayList<QuickPayType> paytype;

    public String getUsable_svc() {
        return usable_svc;
    }

    public String getFree_svc() {
        return free_svc;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getIntro() {
        return intro;
    }

    public String getDay() {
        return day;
    }

    public String getNum() {
        return num;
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

    public String getFreeSvc() {
        return freeSvc;
    }

    public ArrayList<QuickPayType> getPaytype() {
        return paytype;
    }
}
