/*
 * Holds one asset record: a month label, a description, a time string and a nested list of
 * AssetsValue items, all stored as given.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class AssetsList {

    private String month_desc;
    private String rec_desc;
    private String addtime;

    /**
     * Null until set; the getter returns this list itself, so changes made through it stay in this
     * object.
     */
    private ArrayList<AssetsValue> value;

    public String getMonth_desc() {
        return month_desc;
    }

    public void setMonth_desc(String month_desc) {
        this.month_desc = month_desc;
    }

    public String getRec_desc() {
        return rec_desc;
    }

    public void setRec_desc(String rec_desc) {
        this.rec_desc = rec_desc;
    }


    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }



    public ArrayList<AssetsValue> getValue() {
        return value;
    }

    public void setValue(ArrayList<AssetsValue> value) {
        this.value = value;
    }
}
