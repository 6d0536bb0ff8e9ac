/*
 * Carries one list of ChildList entries; its accessors are named getChildlist and setChildlist
 * although the field itself is named list.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class ChildUserData {
    private ArrayList<ChildList> list;

    public ArrayList<ChildList> getChildlist() {
        return list;
    }

    public void setChildlist(ArrayList<ChildList> childlist) {
        this.list = childlist;
    }
}
