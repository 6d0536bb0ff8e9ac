package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * The balance and the list of accounts that make it up.
 */
public class AccountBalanceData {
    private ArrayList<AccountBalanceList> list;
    private String balance;

    public ArrayList<AccountBalanceList> getList() {
        return list;
    }

    public String getBalance() {
        return balance;
    }
}
