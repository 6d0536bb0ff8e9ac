/*
 * Holds one URL string, which the getUri and setUri accessors read and write.
 */
package com.zaltatia.yjy.ui.entity;

public class YBpayData {

	private String url;

	public String getUri() {
		return url;
	}

	public void setUri(String url) {
		this.url = url;
	}
}
