/*
 * Holds the reward pool index figures and builds display text from them through resources reached
 * via CurrentApplication.getInstance(). getTotal and getSatartime return decorated text, while the
 * other getters and toString return the raw stored values.
 */
package com.zaltatia.yjy.ui.entity;

import android.text.TextUtils;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;

import java.util.List;

public class RewardPoolIndexData {
    private String total;
    private String satartime;
    private String ranking;
    private String count;
    private String num;
    private List<RewardPoolBean> list;

    /**
     * Appends reward_pool_ben to total with no null check, so a null total yields the text null
     * followed by the suffix. Passing this result back into setTotal adds the suffix a second
     * time.
     */
    public String getTotal() {
        return total + CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_ben);
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Puts reward_pool_this_period in front of the stored satartime; the same null behavior and
     * double decoration as getTotal apply.
     */
    public String getSatartime() {
        return CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_this_period) + this.satartime;
    }

    public void setSatartime(String satartime) {
        this.satartime = satartime;
    }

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
     * A null or empty ranking is formatted as an empty string, the same way RewardPoolData does
     * it.
     */
    public String getRankingDesc() {
        String rankingStr = !TextUtils.isEmpty(getRanking()) ? getRanking() : "";
        return CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_my_rank, rankingStr);
    }

    public String getDesc() {
        String count = !TextUtils.isEmpty(getCount()) ? getCount() : "";
        String num = !TextUtils.isEmpty(getNum()) ? getNum() : "";
        return CurrentApplication.getInstance().getResources().getString(R.string.reward_pool_desc, count, num);
    }

    /**
     * Prints the raw field values rather than the getter output, so total appears without its
     * suffix and satartime without its prefix.
     */
    @Override
    public String toString() {
        return "RewardPoolIndexData{" +
                "total='" + total + '\'' +
                ", satartime='" + satartime + '\'' +
                ", ranking='" + ranking + '\'' +
                ", count='" + count + '\'' +
                ", num='" + num + '\'' +
                ", list=" + list +
                '}';
    }

}
