/*
 * Holds a top image string and two lists, union of IntegralExchangeUnion and gem of
 * IntegralExchangeGem. The lists are kept by reference and, like topImg, are null until set.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

public class IntegralExchangeData {
    /**
     * topImg is the only field here in camel case; the others use the same names as their getters.
     */
    private String topImg;

    private ArrayList<IntegralExchangeUnion> union;

    private ArrayList<IntegralExchangeGem> gem;

    public String getTopImg() {
        return topImg;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    public ArrayList<IntegralExchangeUnion> getUnion() {
        return union;
    }

    public void setUnion(ArrayList<IntegralExchangeUnion> union) {
        this.union = union;
    }

    public ArrayList<IntegralExchangeGem> getGem() {
        return gem;
    }

    public void setGem(ArrayList<IntegralExchangeGem> gem) {
        this.gem = gem;
    }
}
