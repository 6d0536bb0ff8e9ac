package com.zaltatia.yjy.ui.entity;

/**
 * Wraps EscrowBtgtData in a BaseInfo response. The data is null when the server sends none.
 */
public class EscrowBtgtInfo extends BaseInfo {
    private EscrowBtgtData data;

    public EscrowBtgtData getData() {
        return data;
    }
}
