/*
 * Sets neither field itself, so each getter returns null until the object is filled from outside.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * The user's real-name details and profile.
 */
public class CustumerData {
    private CustumerDataItem userInfo;
    private User_profile profiles;

    public CustumerDataItem getUserInfo() {
        return userInfo;
    }

    public User_profile getProfiles() {
        return profiles;
    }
}
