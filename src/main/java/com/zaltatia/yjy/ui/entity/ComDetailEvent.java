/*
 * Carries a goods identifier supplied at construction plus an optional type string that stays null
 * until setType runs. Its identifier accessors use the lowercase names getgopenid and setgopenid.
 */
package com.zaltatia.yjy.ui.entity;

public class ComDetailEvent {
    private String type;
    private String gopenid;

    public String getgopenid() {
        return gopenid;
    }

    public ComDetailEvent(String id) {
        this.gopenid = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setgopenid(String id) {
        this.gopenid = id;
    }
}
