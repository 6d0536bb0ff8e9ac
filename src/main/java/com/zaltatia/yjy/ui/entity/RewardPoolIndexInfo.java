/*
 * Adds a RewardPoolIndexData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class RewardPoolIndexInfo extends BaseInfo{
	private RewardPoolIndexData data;

	public RewardPoolIndexData getData() {
		return data;
	}

	public void setData(RewardPoolIndexData data) {
		this.data = data;
	}
}
