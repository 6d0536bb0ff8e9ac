package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. select is set by the screens and starts false.
 */
public class AssetsTypeList {
    private boolean select;
    private String type;
    private String state;
    private String name;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }
}
