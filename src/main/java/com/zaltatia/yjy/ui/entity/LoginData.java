/*
 * Holds login details as text, a LoginDataBase under base, and two boolean flags with set
 * defaults. Accessors read and write fields directly.
 */
package com.zaltatia.yjy.ui.entity;

public class LoginData {
    private String is_repair;
    private String stepsSource;
    private String mac;
    private String trans_pwd;
    private LoginDataBase base;
    /**
     * Field initializers run on construction, so a new LoginData reads isLogin as true and
     * isLingqu as false until a setter changes them.
     */
    private boolean isLogin=true;
    private boolean isLingqu=false;

    public boolean isLingqu() {
        return isLingqu;
    }

    /**
     * Follows the boolean accessor pattern: isLingqu() reads and setLingqu writes the isLingqu
     * field; setLogin does the same for isLogin.
     */
    public void setLingqu(boolean lingqu) {
        isLingqu = lingqu;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getIs_repair() {
        return is_repair;
    }

    public void setIs_repair(String is_repair) {
        this.is_repair = is_repair;
    }

    public String getStepsSource() {
        return stepsSource;
    }

    public void setStepsSource(String stepsSource) {
        this.stepsSource = stepsSource;
    }

    public LoginDataBase getBase() {
        return base;
    }

    public void setBase(LoginDataBase base) {
        this.base = base;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTrans_pwd() {
        return trans_pwd;
    }

    public void setTrans_pwd(String trans_pwd) {
        this.trans_pwd = trans_pwd;
    }


}
