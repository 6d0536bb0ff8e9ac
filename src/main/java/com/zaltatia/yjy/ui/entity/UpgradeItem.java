/*
 * Holds one level's values (lfid, head picture, level name, two customer rates, a completion
 * count, an upgrade fee and a web link), each kept as a string that is set and returned unchanged.
 */
package com.zaltatia.yjy.ui.entity;

public class UpgradeItem {

    private String lfid;
    private String headpic;
    private String level_name;
    /**
     * Both rates and upgrade_fee are plain strings with no unit or format enforced here, so code
     * that computes with them must parse them and handle null or non-numeric text.
     */
    private String customer_common_rate;
    private String customer_instant_rate;
    /**
     * complete_num is a string too, so a count such as "12" must be parsed before it is compared
     * with anything.
     */
    private String complete_num;
    private String upgrade_fee;
    private String web_url;

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getLfid() {
        return lfid;
    }

    public void setLfid(String lfid) {
        this.lfid = lfid;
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

    public String getComplete_num() {
        return complete_num;
    }

    public void setComplete_num(String complete_num) {
        this.complete_num = complete_num;
    }

    public String getUpgrade_fee() {
        return upgrade_fee;
    }

    public void setUpgrade_fee(String upgrade_fee) {
        this.upgrade_fee = upgrade_fee;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
