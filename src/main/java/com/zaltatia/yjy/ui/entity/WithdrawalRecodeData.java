/*
 * Summary of withdrawal records: the number of records and the total amount as Strings, plus the
 * list of WithdrawalRecode entries. orders and moneys are stored apart from the list, so nothing
 * here keeps them consistent with it. The list is null until it is set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * 提现记录
 *
 */
public class WithdrawalRecodeData {

	/**
	 * 总笔数
	 */
	private String orders;
	/**
	 * 总金额
	 */
	private String moneys;
	/**
	 * 列表
	 */
	private ArrayList<WithdrawalRecode> list;

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getMoneys() {
		return moneys;
	}

	public void setMoneys(String moneys) {
		this.moneys = moneys;
	}

	public ArrayList<WithdrawalRecode> getList() {
		return list;
	}

	public void setList(ArrayList<WithdrawalRecode> list) {
		this.list = list;
	}

}
