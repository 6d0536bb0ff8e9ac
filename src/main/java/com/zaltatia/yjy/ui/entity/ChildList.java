/*
 * Holds one person entry of a list: name, tel, money, type_des, img, level and level_name. level
 * and level_name come from separate keys, so neither is worked out from the other. All values are
 * read-only text.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ChildList {
    private String name;
    private String tel;
    private String money;
    private String type_des;
    private String img;
    private String level_name;
    private String level;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getMoney() {
        return money;
    }

    public String getType_des() {
        return type_des;
    }

    public String getImg() {
        return img;
    }

    public String getLevel_name() {
        return level_name;
    }

    public String getLevel() {
        return level;
    }
}
