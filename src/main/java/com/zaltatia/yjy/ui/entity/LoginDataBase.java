/*
 * Holds one user's login session as mutable fields with paired getters and setters: a login flag,
 * token strings, a User_profile, role, share link, user name, and a group of distribution fields.
 * No method checks or links one field to another, so callers must set each field themselves, and
 * String fields they never set stay null.
 */
package com.zaltatia.yjy.ui.entity;

public class LoginDataBase {

    /**
     * Starts false and stays false until setLogin(true) runs.
     */
    private boolean isLogin; // 是否为登陆状态
    private String access_token;
    private String ucopenid;
    private User_profile profiles;
    /**
     * Defaults to "0" rather than null, so getUser_role() returns "0" on a fresh instance before
     * any setter runs.
     */
    private String user_role = "0";// 用户类型
    private String sharelink; // 邀请码
    private String username; // 用户名

    // 分销所需

    private String customer_common_rate;// 普通奖励分成比例
    /**
     * Both rates are kept as Strings, and nothing here parses or range-checks them, so any
     * arithmetic must convert them first and handle null or malformed text.
     */
    private String customer_instant_rate;// 当时奖励分成比例
    private String level_id;
    private String introducer;
    private String level_name;
    private String wap_token;
    private String uskey;

    public String getUskey() {
        return uskey;
    }

    public void setUskey(String uskey) {
        this.uskey = uskey;
    }

    public String getWap_token() {
        return wap_token;
    }

    public void setWap_token(String wap_token) {
        this.wap_token = wap_token;
    }

    public String getLevel_id() {
        return level_id;
    }

    public void setLevel_id(String level_id) {
        this.level_id = level_id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getCustomer_common_rate() {
        return customer_common_rate;
    }

    public void setCustomer_common_rate(String customer_common_rate) {
        this.customer_common_rate = customer_common_rate;
    }

    public String getCustomer_instant_rate() {
        return customer_instant_rate;
    }

    public void setCustomer_instant_rate(String customer_instant_rate) {
        this.customer_instant_rate = customer_instant_rate;
    }

    public String getUser_role() {
        return user_role;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public String getSharelink() {
        return sharelink;
    }

    public void setSharelink(String sharelink) {
        this.sharelink = sharelink;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the stored User_profile reference itself, so changes made through it show up in this
     * object.
     */
    public User_profile getProfiles() {
        return profiles;
    }

    public void setProfiles(User_profile profiles) {
        this.profiles = profiles;
    }

    public String getUcopenid() {
        return ucopenid;
    }

    public void setUcopenid(String ucopenid) {
        this.ucopenid = ucopenid;
    }

    /**
     * Follows the isX/setX pattern: isLogin() reads the isLogin field and setLogin(boolean) writes
     * it.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

}
