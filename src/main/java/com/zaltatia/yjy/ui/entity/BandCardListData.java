package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of BankCard, null when the key is missing.
 */
public class BandCardListData {
    private ArrayList<BankCard> list;

    public ArrayList<BankCard> getList() {
        return list;
    }
}
