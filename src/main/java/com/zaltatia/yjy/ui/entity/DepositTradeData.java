package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of DepositTradeList, null when the key is missing.
 */
public class DepositTradeData {
    private ArrayList<DepositTradeList> list;

    public ArrayList<DepositTradeList> getList() {
        return list;
    }
}
