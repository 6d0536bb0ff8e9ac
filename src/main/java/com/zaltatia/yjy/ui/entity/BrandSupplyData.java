/*
 * Gathers the sections of a brand supply screen as six lists. Two hold GetUrlList for images and
 * activity images, and the tabs, introduction, activity and competitive-goods lists each have
 * their own element type. Every accessor stores or returns the list reference directly and nothing
 * is initialised, so each section is null until set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class BrandSupplyData {
    private ArrayList<GetUrlList> imgs;
    private ArrayList<BrandSupplyTabs> tabs;
    private ArrayList<BrandSupplyIntro> introduce;
    private ArrayList<BrandSupplyActive> active;
    /**
     * Uses the same GetUrlList type as imgs, while active above holds BrandSupplyActive, so the
     * two activity fields are not interchangeable.
     */
    private ArrayList<GetUrlList> acimgs;
    private ArrayList<SupplyGoodsList> competive;

    public ArrayList<GetUrlList> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<GetUrlList> imgs) {
        this.imgs = imgs;
    }

    public ArrayList<BrandSupplyTabs> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<BrandSupplyTabs> tabs) {
        this.tabs = tabs;
    }

    public ArrayList<BrandSupplyIntro> getIntroduce() {
        return introduce;
    }

    public void setIntroduce(ArrayList<BrandSupplyIntro> introduce) {
        this.introduce = introduce;
    }

    public ArrayList<BrandSupplyActive> getActive() {
        return active;
    }

    public void setActive(ArrayList<BrandSupplyActive> active) {
        this.active = active;
    }

    public ArrayList<GetUrlList> getAcimgs() {
        return acimgs;
    }

    public void setAcimgs(ArrayList<GetUrlList> acimgs) {
        this.acimgs = acimgs;
    }

    public ArrayList<SupplyGoodsList> getCompetive() {
        return competive;
    }

    public void setCompetive(ArrayList<SupplyGoodsList> competive) {
        this.competive = competive;
    }
}
