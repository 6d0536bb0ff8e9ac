package com.zaltatia.yjy.ui.entity;

/**
 * Where one bubble sits in its container: left, top, right and bottom in pixels, its size,
 * and whether it is shown and was tapped.
 */
public class OverflowValue {
    private int l;
    private int t;
    private int r;
    private int b;
    private int width;
    private int height;
    private boolean show;
    private boolean click;

    public OverflowValue(int l, int t, int r, int b, int width, int height, boolean show) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
        this.width = width;
        this.height = height;
        this.show = show;
    }

    public int getL() {
        return l;
    }

    public int getT() {
        return t;
    }

    public int getR() {
        return r;
    }

    public int getB() {
        return b;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
