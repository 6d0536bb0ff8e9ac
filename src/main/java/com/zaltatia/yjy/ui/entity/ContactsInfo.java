package com.zaltatia.yjy.ui.entity;

/**
 * Wraps ContactsData in a BaseInfo response. The data is null when the server sends none.
 */
public class ContactsInfo extends BaseInfo {
    private ContactsData data;

    public ContactsData getData() {
        return data;
    }
}
