package com.zaltatia.yjy.ui.entity;

/**
 * Wraps LoginData in a BaseInfo response. The data is null when the server sends none.
 */
public class LoginInfo extends BaseInfo {
    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
