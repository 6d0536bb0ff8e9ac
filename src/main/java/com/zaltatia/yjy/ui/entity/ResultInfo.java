package com.zaltatia.yjy.ui.entity;

/**
 * A response whose data, when present, is the user profile the server stored.
 */
public class ResultInfo extends BaseInfo {
    private User_profile data;

    public User_profile getData() {
        return data;
    }
}
