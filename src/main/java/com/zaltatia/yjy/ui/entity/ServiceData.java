/*
 * Holds the company_tell, wechat_account and work_time strings plus a class_list of Service
 * entries, each returned exactly as set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class ServiceData {
	private String company_tell;
	private String wechat_account;
	private String work_time;
	/**
	 * Stays null rather than empty when never set, so callers check it before iterating.
	 */
	private ArrayList<Service> class_list;

	public String getCompany_tell() {
		return company_tell;
	}

	public void setCompany_tell(String company_tell) {
		this.company_tell = company_tell;
	}

	public String getWechat_account() {
		return wechat_account;
	}

	public void setWechat_account(String wechat_account) {
		this.wechat_account = wechat_account;
	}

	public String getWork_time() {
		return work_time;
	}

	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}

	public ArrayList<Service> getClass_list() {
		return class_list;
	}

	public void setClass_list(ArrayList<Service> class_list) {
		this.class_list = class_list;
	}

}
