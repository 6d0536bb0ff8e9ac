/*
 * Adds a RewardPoolData payload, held in data, to the fields it inherits from BaseInfo.
 */
package com.zaltatia.yjy.ui.entity;

public class RewardPoolInfo extends BaseInfo{
	private RewardPoolData data;

	public RewardPoolData getData() {
		return data;
	}

	public void setData(RewardPoolData data) {
		this.data = data;
	}
}
