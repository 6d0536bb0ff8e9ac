package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class PersonalMoneyInfoBean {
    private String pic;
    private String name;
    private String mobile;

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
