package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of ContactsList, null when the key is missing.
 */
public class ContactsData {
    private ArrayList<ContactsList> list;

    public ArrayList<ContactsList> getList() {
        return list;
    }
}
