/*
 * Holds one payInfo string, which getTn and setTn read and write.
 */
package com.zaltatia.yjy.ui.entity;

public class SerialYSFNumberData {

	private String payInfo;

	public String getTn() {
		return payInfo;
	}

	public void setTn(String payInfo) {
		this.payInfo = payInfo;
	}
	
}
