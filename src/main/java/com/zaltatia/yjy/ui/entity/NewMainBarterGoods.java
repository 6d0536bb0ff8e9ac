package com.zaltatia.yjy.ui.entity;

/**
 * img is numeric and reads as 0 when missing.
 */
public class NewMainBarterGoods {
    private int img;

    public NewMainBarterGoods(int img) {
        this.img = img;
    }

    public int getImg() {
        return img;
    }
}
