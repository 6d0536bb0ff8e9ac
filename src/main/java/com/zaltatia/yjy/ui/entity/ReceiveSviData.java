/*
 * Holds two balance strings, rel_blance and blance, exactly as set; neither is parsed or checked
 * here.
 */
package com.zaltatia.yjy.ui.entity;

public class ReceiveSviData {
	private String rel_blance;
	private String blance;
	public String getRel_blance() {
		return rel_blance;
	}
	public void setRel_blance(String rel_blance) {
		this.rel_blance = rel_blance;
	}
	public String getBlance() {
		return blance;
	}
	public void setBlance(String blance) {
		this.blance = blance;
	}
	
}
