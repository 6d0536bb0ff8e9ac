/*
 * Holds one snapshot of counts and SVC balances as text, an int max_steps, and three lists of
 * nested entries. Every method is a plain getter or setter, so nothing is computed or checked
 * here. For example, total_svc is stored as given and is not derived from usable_svc and
 * freeze_svc. Callers that need numbers must parse the strings and handle null.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class OverflowCloudIndexData {

    /**
     * These counts are Strings like the balances that follow, so an unset one reads null, not 0.
     */
    private String svc_entity_num;//	还有多少个实体矿机
    private String svc_fictitious_num;//	还有多少个虚拟矿机
    private String svc_miner_num;//	还有多少个矿机
    private String usable_svc;//	可用SVC
    private String freeze_svc;//	冻结SVC
    private String total_svc;//	总的SVC
    private String certificater_total_num;//	认证用户数
    private String miner_total_num;//	矿机用户数
    private String entieyDigger_num;//	已投放实体矿机数
    private String total_contribution;//	贡献值总数
    private String entityDigger;//	实体矿机
    private String sentence;//	标语
    private String produce_fictitious;//	还能够产能的虚拟矿机
    private String free_svc;//	免费的有多少svc
    private String today_total_svc;//	今日产能
    /**
     * This is the only primitive field, so it reads 0 when never set, while every other field
     * reads null.
     */
    private int max_steps;
    /**
     * stepsSource and watchUrl are plain Strings; nothing here checks their format.
     */
    private String stepsSource;
    private String watchUrl;
    /**
     * This single String is separate from the contribution_value list below, even though both
     * carry the same label; nothing links them.
     */
    private String digger_rate;//    产能数据
    /**
     * The three lists stay null until their setters run. Getters return the stored list itself, so
     * a caller's changes show up here.
     */
    private ArrayList<ContributionValueBean> contribution_value;//产能数据列表

    private ArrayList<BiaoYuBean> sentence_list;   //标语数组
    private ArrayList<Receive> receive;




    /**
     * sentence and sentence_list are set by separate setters, and nothing keeps them in sync.
     */
    public String getEntityDigger() {
        return entityDigger;
    }

    public void setEntityDigger(String entityDigger) {
        this.entityDigger = entityDigger;
    }
    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }
    public String getProduce_fictitious() {
        return produce_fictitious;
    }

    public void setProduce_fictitious(String produce_fictitious) {
        this.produce_fictitious = produce_fictitious;
    }
    /**
     * free_svc and today_total_svc are further independent Strings, null until set.
     */
    public String getFree_svc() {
        return free_svc;
    }

    public void setFree_svc(String free_svc) {
        this.free_svc = free_svc;
    }
    public String getToday_total_svc() {
        return today_total_svc;
    }

    public void setToday_total_svc(String today_total_svc) {
        this.today_total_svc = today_total_svc;
    }
    public int getMax_steps() {
        return max_steps;
    }

    /**
     * Takes a primitive int, so passing a null Integer throws NullPointerException on unboxing.
     */
    public void setMax_steps(int max_steps) {
        this.max_steps = max_steps;
    }
    public String getDigger_rate() {
        return digger_rate;
    }

    public void setDigger_rate(String digger_rate) {
        this.digger_rate = digger_rate;
    }
    public String getSvc_entity_num() {
        return svc_entity_num;
    }

    public void setSvc_entity_num(String svc_entity_num) {
        this.svc_entity_num = svc_entity_num;
    }
    public String getSvc_fictitious_num() {
        return svc_fictitious_num;
    }

    public void setSvc_fictitious_num(String svc_fictitious_num) {
        this.svc_fictitious_num = svc_fictitious_num;
    }
    public String getSvc_miner_num() {
        return svc_miner_num;
    }

    public void setSvc_miner_num(String svc_miner_num) {
        this.svc_miner_num = svc_miner_num;
    }
    public String getUsable_svc() {
        return usable_svc;
    }

    public void setUsable_svc(String usable_svc) {
        this.usable_svc = usable_svc;
    }
    public String getFreeze_svc() {
        return freeze_svc;
    }

    public void setFreeze_svc(String freeze_svc) {
        this.freeze_svc = freeze_svc;
    }

    public String getTotal_svc() {
        return total_svc;
    }

    public void setTotal_svc(String total_svc) {
        this.total_svc = total_svc;
    }
    public String getCertificater_total_num() {
        return certificater_total_num;
    }

    public void setCertificater_total_num(String certificater_total_num) {
        this.certificater_total_num = certificater_total_num;
    }
    public String getMiner_total_num() {
        return miner_total_num;
    }

    public void setMiner_total_num(String miner_total_num) {
        this.miner_total_num = miner_total_num;
    }
    /**
     * The accessor keeps the field's spelling, entieyDigger_num, so any code that looks it up by
     * name must match that spelling exactly.
     */
    public String getEntieyDigger_num() {
        return entieyDigger_num;
    }

    public void setEntieyDigger_num(String entieyDigger_num) {
        this.entieyDigger_num = entieyDigger_num;
    }
    public String getTotal_contribution() {
        return total_contribution;
    }

    public void setTotal_contribution(String total_contribution) {
        this.total_contribution = total_contribution;
    }

    public String getStepsSource() {
        return stepsSource;
    }

    public void setStepsSource(String stepsSource) {
        this.stepsSource = stepsSource;
    }

    public String getWatchUrl() {
        return watchUrl;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public ArrayList<BiaoYuBean> getSentence_list() {
        return sentence_list;
    }

    public void setSentence_list(ArrayList<BiaoYuBean> sentence_list) {
        this.sentence_list = sentence_list;
    }

    public ArrayList<ContributionValueBean> getContribution_value() {
        return contribution_value;
    }

    public void setContribution_value(ArrayList<ContributionValueBean> contribution_value) {
        this.contribution_value = contribution_value;
    }

    public ArrayList<Receive> getReceive() {
        return receive;
    }

    public void setReceive(ArrayList<Receive> receive) {
        this.receive = receive;
    }
}
