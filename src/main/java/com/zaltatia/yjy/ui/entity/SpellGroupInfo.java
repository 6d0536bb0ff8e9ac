/*
 * Adds a SpellGroupData payload to what BaseInfo holds; data stays null until setData is called.
 */
package com.zaltatia.yjy.ui.entity;

public class SpellGroupInfo extends BaseInfo{
    private SpellGroupData data;

    public SpellGroupData getData() {
        return data;
    }

    public void setData(SpellGroupData data) {
        this.data = data;
    }
}
