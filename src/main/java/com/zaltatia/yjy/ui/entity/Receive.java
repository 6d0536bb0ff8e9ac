package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. show is set by the screens and starts false.
 */
public class Receive {
    private String svi;
    private boolean show;
    private String addtime;

    public String getSvi() {
        return svi;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getAddtime() {
        return addtime;
    }
}
