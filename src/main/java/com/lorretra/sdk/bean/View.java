/*
 * Display entry pairing a numeric view id with a flag that says whether that view is shown. Both
 * fields can be changed through setters.
 */
package com.lorretra.sdk.bean;

/**
 * @description : 界面显示数据类
 */
public class View {

    int viewId;
    boolean viewOnOff;

    public View(int viewId, boolean viewOnOff) {
        this.viewId = viewId;
        this.viewOnOff = viewOnOff;
    }

    public int getViewId() {
        return viewId;
    }

    public boolean isViewOnOff() {
        return viewOnOff;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setViewOnOff(boolean viewOnOff) {
        this.viewOnOff = viewOnOff;
    }
}
