/*
 * Adds a SearchHotData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class SearchHotInfo extends BaseInfo {

	private SearchHotData data;

	public SearchHotData getData() {
		return data;
	}

	public void setData(SearchHotData data) {
		this.data = data;
	}

}
