package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. isselected is set by the screens and starts false.
 */
public class Pay_typeInfo {
    private boolean isselected;
    private String id;
    private String name;
    private String img;

    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
