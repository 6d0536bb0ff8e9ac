/*
 * Carries two String fields, commission_status and jump_type, with plain accessors and no checks
 * on their values.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * 收到推送消息后要进入的界面
 */
public class MessageJsInfo {
    private String commission_status;//提现和审核

    /**
     * Kept as raw text; this class defines no allowed values, so callers compare the strings
     * themselves.
     */
    private String jump_type;// 交易信息

    public String getCommission_status() {
        return commission_status;
    }

    public void setCommission_status(String commission_status) {
        this.commission_status = commission_status;
    }

    public String getJump_type() {
        return jump_type;
    }

    public void setJump_type(String jump_type) {
        this.jump_type = jump_type;
    }
}
