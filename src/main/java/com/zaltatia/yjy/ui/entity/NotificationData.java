/*
 * Holds a notification list that starts as an empty ArrayList, so getList returns non-null unless
 * setList is given null.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class NotificationData {


    @Expose
    private ArrayList<NotificationList> list = new ArrayList<NotificationList>();

    public ArrayList<NotificationList> getList() {
        return list;
    }

    public void setList(ArrayList<NotificationList> list) {
        this.list = list;
    }

}
