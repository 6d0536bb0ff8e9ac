package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. select is set by the screens and starts false.
 */
public class PaymentMethod {
    private boolean select;
    private String usable;
    private String name;
    private String img;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getUsable() {
        return usable;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
