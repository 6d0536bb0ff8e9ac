/*
 * Groups the goods lines of one shop in an order being confirmed with that shop's money totals,
 * most paired with a _desc text, and its freight. original_freight is a double while freight is
 * text, so the two come back in different forms and can be compared only after freight is parsed.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. original_freight is numeric and reads as 0 when missing.
 * useIntegral is set by the screens and starts false. goods is null when missing.
 */
public class ConfirmOrderShopList {
    private double original_freight;
    /**
     * getGoods returns this same list, not a copy, so adding or removing items through it changes
     * what this shop holds.
     */
    private ArrayList<ConfirmOrderGoodsList> goods;
    private String goods_toplimit_integral;
    private String shop_integral_rate;
    private String goods_original_money;
    private String shop_id;
    private String shop_name;
    private String num;
    private String team_goods_money;
    private String team_goods_money_desc;
    private String freight;
    /**
     * Changes only through setUseIntegral, and nothing here ties it to the useIntegral flag on
     * each goods line.
     */
    private boolean useIntegral;
    private String goods_original_money_desc;
    private String goods_money;
    private String goods_money_desc;

    public double getOriginal_freight() {
        return original_freight;
    }

    public ArrayList<ConfirmOrderGoodsList> getGoods() {
        return goods;
    }

    public String getGoods_toplimit_integral() {
        return goods_toplimit_integral;
    }

    public String getShop_integral_rate() {
        return shop_integral_rate;
    }

    public String getGoods_original_money() {
        return goods_original_money;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getNum() {
        return num;
    }

    public String getTeam_goods_money() {
        return team_goods_money;
    }

    public String getTeam_goods_money_desc() {
        return team_goods_money_desc;
    }

    public String getFreight() {
        return freight;
    }

    public boolean isUseIntegral() {
        return useIntegral;
    }

    public void setUseIntegral(boolean useIntegral) {
        this.useIntegral = useIntegral;
    }

    public String getGoods_original_money_desc() {
        return goods_original_money_desc;
    }

    public String getGoods_money() {
        return goods_money;
    }

    public String getGoods_money_desc() {
        return goods_money_desc;
    }
}
