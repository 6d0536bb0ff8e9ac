package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. selected is set by the screens and starts false.
 */
public class ValuesPackage {
    private boolean selected;
    private String id;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }
}
