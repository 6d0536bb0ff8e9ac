/*
 * Wraps one WealthIncomeData breakdown. It stays null until setIncome is called, since no
 * constructor fills it.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * 我的财富
 */
public class WealthData {

    private WealthIncomeData income;

    public WealthIncomeData getIncome() {
        return income;
    }

    public void setIncome(WealthIncomeData income) {
        this.income = income;
    }
}
