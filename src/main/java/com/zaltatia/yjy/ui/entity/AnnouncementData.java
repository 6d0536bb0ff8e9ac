/*
 * Holds a list of announcements that starts empty, so getList returns an empty list rather than
 * null unless setList(null) replaces it.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class AnnouncementData {

    @Expose
    private ArrayList<AnnouncementList> list = new ArrayList<>();

    public ArrayList<AnnouncementList> getList() {
        return list;
    }

    public void setList(ArrayList<AnnouncementList> list) {
        this.list = list;
    }
}
