/*
 * Holds one order notice: title, id, time, intro, read mark, message type, extra text, link and a
 * nested OrderNoticeGoods block, all filled by reflection with getters only.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. info is null when missing.
 */
public class OrderNoticeList {
    private String title;
    private String id;
    private String addtime;
    private String intro;
    private String read;
    private String msg_type;
    /**
     * info is the only nested object; its own status is an int, while read and msg_type here stay
     * text.
     */
    private OrderNoticeGoods info;
    private String extra;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getIntro() {
        return intro;
    }

    public String getRead() {
        return read;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public OrderNoticeGoods getInfo() {
        return info;
    }

    public String getExtra() {
        return extra;
    }

    public String getUrl() {
        return url;
    }
}
