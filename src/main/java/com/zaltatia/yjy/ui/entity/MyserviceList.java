/*
 * Holds one entry's fields as Strings, several tagged with Gson @Expose and @SerializedName, and
 * is Serializable with a fixed serialVersionUID. Two pairs of fields differ only in case, OuSn and
 * ouSn, and Lfid and lfid, and each field has its own accessors.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyserviceList implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not compute its own UID; changing it makes previously
	 * serialized instances fail to deserialize. getSerialversionuid returns it.
	 */
	private static final long serialVersionUID = 1L;
	
	@Expose
	private String usid;
	/**
	 * OuSn is reached only through getOuSnsn and setOuSnsn, not through getOuSn.
	 */
	@Expose
	@SerializedName(" ou_sn")
	private String OuSn;
	/**
	 * Lfid is reached through getLfidid and setLfidid; getLfid and setLfid work on the lowercase
	 * lfid field further down.
	 */
	@Expose
	@SerializedName(" lfid")
	private String Lfid;
    @Expose
    @SerializedName("ou_sn")
	private String ouSn;
    @Expose
    @SerializedName("lf_name")
	private String lfName;
    @Expose
    @SerializedName("ou_money")
    private String ou_money;
    @Expose
    @SerializedName("us_name")
    private String usName;
    @Expose
    @SerializedName("is_pay")
    private String isPay;
	private String addtime;
	private String upgrade_allow;
	private String mobile;
	private String headpic;
	private String card_no;
	private String split_allow_rate;
	@Expose
	private String lfid;
	

	public String getUpgrade_allow() {
		return upgrade_allow;
	}

	public void setUpgrade_allow(String upgrade_allow) {
		this.upgrade_allow = upgrade_allow;
	}

	public String getSplit_allow_rate() {
		return split_allow_rate;
	}

	public void setSplit_allow_rate(String split_allow_rate) {
		this.split_allow_rate = split_allow_rate;
	}

	public String getHeadpic() {
		return headpic;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public String getOu_money() {
		return ou_money;
	}

	public void setOu_money(String ou_money) {
		this.ou_money = ou_money;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUsid() {
		return usid;
	}

	public void setUsid(String usid) {
		this.usid = usid;
	}

	public String getUsName() {
		return usName;
	}

	public void setUsName(String usName) {
		this.usName = usName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLfidid() {
		return Lfid;
	}

	public void setLfidid(String lfidid) {
		Lfid = lfidid;
	}

	

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getOuSnsn() {
		return OuSn;
	}

	public void setOuSnsn(String ouSnsn) {
		OuSn = ouSnsn;
	}

	public String getLfName() {
		return lfName;
	}

	public void setLfName(String lfName) {
		this.lfName = lfName;
	}

	public String getLfid() {
		return lfid;
	}

	public void setLfid(String lfid) {
		this.lfid = lfid;
	}

	public String getOuSn() {
		return ouSn;
	}

	public void setOuSn(String ouSn) {
		this.ouSn = ouSn;
	}
     
}
