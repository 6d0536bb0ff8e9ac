/*
 * Wraps one UpgradeItem under upgradeInfo, which stays null until setUpgradeInfo is called.
 */
package com.zaltatia.yjy.ui.entity;

public class UpgradeData {


    private UpgradeItem upgradeInfo;

    public UpgradeItem getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(UpgradeItem upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
