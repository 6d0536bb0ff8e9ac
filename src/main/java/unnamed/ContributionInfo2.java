/*
 * Data holder for a rank (number, name, icon, description), order details (code, number, payment
 * and order status, times), receive and contribution-value entries, a BiaoYuBean list and
 * free-form extra and remark text. It has only getters and setters with no checks, and every
 * reference field stays null until its setter is called.
 */
package unnamed;

import com.zaltatia.yjy.ui.entity.BiaoYuBean;
import com.zaltatia.yjy.ui.entity.ContributionValueBean;
import com.zaltatia.yjy.ui.entity.Receive;

import java.util.ArrayList;

public class ContributionInfo2 {

    /**
     * A primitive int, so it reads as 0 until set.
     */
    private int rank;
    private String rankName;
    private String rankIcon;
    private String rankDesc;
    private String code;
    private String orderNo;
    private String payStatus;
    private String orderStatus;
    /**
     * The setter stores the caller's list itself, so later changes the caller makes to that list
     * show through getReceiveList.
     */
    private ArrayList<Receive> receiveList;

    /**
     * Written by setReceiveCount. This class has no getter for it.
     */
    private int receiveCount;
    private ContributionValueBean contributionValue;
    /**
     * Like the other lists, kept by reference and not copied.
     */
    private ArrayList<ContributionValueBean> contributionList;

    private ArrayList<BiaoYuBean> biaoYuList;
    private String extra;
    private String remark;
    private String orderTime;

    /**
     * Times are kept as plain strings, with no parsing or format check here.
     */
    private String startTime;
    private String endTime;
    public ArrayList<Receive> getReceiveList() {
        return receiveList;
    }

    public void setReceiveList(ArrayList<Receive> receiveList) {
        this.receiveList = receiveList;
    }

    public ContributionValueBean getContributionValue() {
        return contributionValue;
    }

    public void setContributionValue(ContributionValueBean contributionValue) {
        this.contributionValue = contributionValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public ArrayList<ContributionValueBean> getContributionList() {
        return contributionList;
    }

    /**
     * A null argument is accepted and later returned as null.
     */
    public void setContributionList(ArrayList<ContributionValueBean> contributionList) {
        this.contributionList = contributionList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public ArrayList<BiaoYuBean> getBiaoYuList() {
        return biaoYuList;
    }

    public void setBiaoYuList(ArrayList<BiaoYuBean> biaoYuList) {
        this.biaoYuList = biaoYuList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getRankIcon() {
        return rankIcon;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public String getRankDesc() {
        return rankDesc;
    }

    public void setRankDesc(String rankDesc) {
        this.rankDesc = rankDesc;
    }
}
