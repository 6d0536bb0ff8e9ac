package com.zaltatia.yjy.ui.entity;

/**
 * One entry of the mine page menu: an icon resource, its shown name and the tag that
 * the click switch matches on.
 */
public class MineItemList {
    private int img;
    private String name;
    private String tag;

    public MineItemList(int img, String name, String tag) {
        this.img = img;
        this.name = name;
        this.tag = tag;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
