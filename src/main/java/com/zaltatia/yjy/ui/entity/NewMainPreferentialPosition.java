package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. checked is set by the screens and starts false. goods is
 * null when missing.
 */
public class NewMainPreferentialPosition {
    private ArrayList<NewMainPreferentialGoods> goods;
    private String id;
    private String name;
    private boolean checked;
    private String is_open;
    private String ptopenid;

    public ArrayList<NewMainPreferentialGoods> getGoods() {
        return goods;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getIs_open() {
        return is_open;
    }

    public String getPtopenid() {
        return ptopenid;
    }
}
