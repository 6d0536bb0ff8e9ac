package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. selected is set by the screens and starts false.
 */
public class GroupTagList {
    private boolean selected;
    private String id;
    private String name;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
