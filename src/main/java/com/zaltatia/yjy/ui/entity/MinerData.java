/*
 * Holds a list of MinerList entries alongside three String values, fre_miners_count, invalid and
 * img, each with plain accessors.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class MinerData {

    private ArrayList<MinerList> list;
    /**
     * Stored separately from list; no code here ties this count to list.size(), so the two can
     * differ.
     */
    private String fre_miners_count;
    private String invalid;
    private String img;

    public String getFre_miners_count() {
        return fre_miners_count;
    }

    public void setFre_miners_count(String fre_miners_count) {
        this.fre_miners_count = fre_miners_count;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ArrayList<MinerList> getList() {
        return list;
    }

    public void setList(ArrayList<MinerList> list) {
        this.list = list;
    }


}
