/*
 * Holds a ranking, a count, a num and a list of RewardPoolBean entries, and builds display text
 * from them through string resources reached via CurrentApplication.getInstance(). Each of the
 * three text builders replaces a null or empty value with an empty string before formatting, so a
 * missing value never appears as the word null.
 */
package com.zaltatia.yjy.ui.entity;

import android.text.TextUtils;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;

import java.util.List;

public class RewardPoolData {
    private String ranking;
    private String count;
    private String num;
    private List<RewardPoolBean> list;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<RewardPoolBean> getList() {
        return list;
    }

    public void setList(List<RewardPoolBean> list) {
        this.list = list;
    }

    /**
     * Formats ranking into reward_pool_my_rank; for example, with ranking null the placeholder is
     * filled with an empty string.
     */
    public String getRankingDesc() {
        String ranking = !TextUtils.isEmpty(getRanking()) ? getRanking(): "";
        return CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_my_rank, ranking);
    }
    public String getDesc() {
        String count = !TextUtils.isEmpty(getCount()) ? getCount(): "";
        String num = !TextUtils.isEmpty(getNum())? getNum(): "";
        return CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_desc, count, num);
    }

    /**
     * Takes the same count and num arguments as getDesc but formats them with
     * reward_pool_desc_previous, so the two methods differ only in which resource they use.
     */
    public String getDesc2() {
        String count = !TextUtils.isEmpty(getCount()) ? getCount(): "";
        String num = !TextUtils.isEmpty(getNum())? getNum(): "";
        return CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_desc_previous, count, num);
    }
}
