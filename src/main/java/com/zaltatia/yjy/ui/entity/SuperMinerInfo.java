/*
 * Adds a SuperMinerData payload to what BaseInfo holds; data stays null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class SuperMinerInfo extends BaseInfo {
   private SuperMinerData data;

    public SuperMinerData getData() {
        return data;
    }

    public void setData(SuperMinerData data) {
        this.data = data;
    }
}
