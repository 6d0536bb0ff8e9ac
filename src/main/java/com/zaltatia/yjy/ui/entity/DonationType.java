package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. min_number is numeric and reads as 0 when missing.
 * select is set by the screens and starts false.
 */
public class DonationType {
    private String name;
    private String number;
    private boolean select;
    private String type;
    private int min_number;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public int getMin_number() {
        return min_number;
    }
}
