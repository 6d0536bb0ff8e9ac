/*
 * Describes one entry through its ptid, pt_name, money, img and min_money strings, plus a nested
 * list of RateList rows. Amounts stay as text, so callers must parse them before doing arithmetic.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class Rate {
	private String ptid;

	private String pt_name;
	
	private String money;

	private String img;

	private String min_money;

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getPt_name() {
		return pt_name;
	}

	public void setPt_name(String pt_name) {
		this.pt_name = pt_name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMin_money() {
		return min_money;
	}

	public void setMin_money(String min_money) {
		this.min_money = min_money;
	}

	public ArrayList<RateList> getRatelist() {
		return ratelist;
	}

	public void setRatelist(ArrayList<RateList> ratelist) {
		this.ratelist = ratelist;
	}

	/**
	 * Declared after its accessors, which changes nothing; the list stays null, not empty, until
	 * setRatelist is called.
	 */
	private ArrayList<RateList> ratelist;


}
