package com.zaltatia.yjy.ui.entity;

import java.io.Serializable;

/**
 * One goods line of an order being confirmed: the product id and the count, both text.
 * It is Serializable because the list is passed between screens in a Bundle.
 */
public class ComfirmOrderGoods implements Serializable {
    private String gpid;
    private String num;

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
