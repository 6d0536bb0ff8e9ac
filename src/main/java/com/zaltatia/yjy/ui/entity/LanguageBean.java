/*
 * Carries two flags, isChoose and backmain, both set through the single constructor and changeable
 * through their setters.
 */
package com.zaltatia.yjy.ui.entity;

public class LanguageBean {
    private boolean isChoose;
    private boolean backmain;

    /**
     * No no-argument constructor exists, so callers must pass both flags when creating one.
     */
    public LanguageBean(boolean isChoose, boolean backmain) {
        this.isChoose = isChoose;
        this.backmain = backmain;
    }

    public boolean isBackmain() {
        return backmain;
    }

    public void setBackmain(boolean backmain) {
        this.backmain = backmain;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
