/*
 * Holds a single gpid string with a plain getter and setter.
 */
package com.zaltatia.yjy.ui.entity;

public class BuyTcBean {
    private String gpid;

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }
}
