package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. show is set by the screens and starts false.
 */
public class QuickPayType {
    private String name;
    private String desc;
    private String img;
    private boolean show;
    private String id;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getId() {
        return id;
    }
}
