package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. selected is set by the screens and starts false.
 */
public class ValuesPackage {
    private boolean selected;
    private String id;
    private String type;
    private String limittime;
    private String addtime;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLimittime() {
        return limittime;
    }

    public String getAddtime() {
        return addtime;
    }
}
