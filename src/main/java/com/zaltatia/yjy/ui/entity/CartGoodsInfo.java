package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. num is numeric and reads as 0 when missing. choosed and
 * changed are set by the screens and start false.
 */
public class CartGoodsInfo {
    private String title;
    private String price;
    private String spec_info;
    private int num;
    private String img;
    private boolean choosed;
    private boolean changed;
    private String gpopenid;
    private String stock;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getSpec_info() {
        return spec_info;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImg() {
        return img;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public String getGpopenid() {
        return gpopenid;
    }

    public String getStock() {
        return stock;
    }
}
