/*
 * Carries a shop's profile as text: notice, intro, two background images, logo and name. notice,
 * intro, background and logo have setters, so the app can overwrite them after parsing.
 * background_roll and name are filled only by deserialization.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class ShopInfo {
    private String notice;
    private String intro;
    private String background;
    private String background_roll;
    private String logo;
    /**
     * There is no setter, so only the parsed response can supply the name.
     */
    private String name;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground_roll() {
        return background_roll;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }
}
