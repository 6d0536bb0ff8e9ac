/*
 * Holds a mobile string, a registration flag kept as text, and a list of OpenMerchantLevel
 * entries.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OpenMerchantBase {
    private String mobile;
    /**
     * isReg is a String, not a boolean, so callers compare its text and must allow for null.
     */
    private String isReg;
    private ArrayList<OpenMerchantLevel> level;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsReg() {
        return isReg;
    }

    public void setIsReg(String isReg) {
        this.isReg = isReg;
    }

    public ArrayList<OpenMerchantLevel> getLevel() {
        return level;
    }

    public void setLevel(ArrayList<OpenMerchantLevel> level) {
        this.level = level;
    }
}
