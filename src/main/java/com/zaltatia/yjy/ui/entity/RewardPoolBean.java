package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class RewardPoolBean {
    private String headpic;
    private String name;
    private String num;

    public String getHeadpic() {
        return headpic;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
