/*
 * Holds one entry of a type list. Its text values are read-only as sent. select is its only
 * writable field and lets a list screen mark the chosen entry. min_change, fee_rate and
 * change_scale are text and need parsing, with null handled, before any sum.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. select is set by the screens and starts false.
 */
public class ChangeDdbPayType {
    private String name;
    private boolean select;
    private String desc;
    private String usable;
    private String type;
    private String min_change;
    private String fee_rate;
    private String change_scale;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getDesc() {
        return desc;
    }

    public String getUsable() {
        return usable;
    }

    public String getType() {
        return type;
    }

    public String getMin_change() {
        return min_change;
    }

    public String getFee_rate() {
        return fee_rate;
    }

    public String getChange_scale() {
        return change_scale;
    }
}
