package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. select is set by the screens and starts false.
 */
public class BillType {
    private String name;
    private boolean select;
    private String type;

    public String getName() {
        return name;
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
}
