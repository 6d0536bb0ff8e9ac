package com.zaltatia.yjy.ui.entity;

/**
 * The goods block of an order notice: the goods, the logistics and the order states.
 * status is an int, so a missing key reads as 0.
 */
public class OrderNoticeGoods {
    private String name;
    private String num;
    private String logistics_name;
    private String logistics_no;
    private String img;
    private int status;
    private String status_return;
    private String is_team;
    private String status_team;

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getLogistics_name() {
        return logistics_name;
    }

    public String getLogistics_no() {
        return logistics_no;
    }

    public String getImg() {
        return img;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_return() {
        return status_return;
    }

    public String getIs_team() {
        return is_team;
    }

    public String getStatus_team() {
        return status_team;
    }
}
