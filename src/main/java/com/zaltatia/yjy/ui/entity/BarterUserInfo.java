package com.zaltatia.yjy.ui.entity;

/**
 * The stored user record; base is null when nothing was stored.
 */
public class BarterUserInfo {
    private LoginDataBase base;

    public LoginDataBase getBase() {
        return base;
    }
}
