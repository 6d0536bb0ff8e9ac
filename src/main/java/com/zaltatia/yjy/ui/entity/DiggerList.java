package com.zaltatia.yjy.ui.entity;

import java.io.Serializable;

/**
 * One mining machine. It is Serializable because chosen machines are passed between
 * screens; select is the list state.
 */
public class DiggerList implements Serializable {
    private boolean select;
    private String id;
    private String number;
    private String date;
    private String img;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getImg() {
        return img;
    }
}
