/*
 * Carries one list of ChangeDdbPayType entries; the list is stored and returned as the same
 * object.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class ChangeDdbPayTypeBean {
    private ArrayList<ChangeDdbPayType> list;

    public ArrayList<ChangeDdbPayType> getList() {
        return list;
    }

    public void setList(ArrayList<ChangeDdbPayType> list) {
        this.list = list;
    }
}
