/*
 * Carries one goods line of an order being confirmed, with image, name, spec, price, counts and
 * stock all kept as text, plus a parallel team_ set of price, stock and buy limits. Every field is
 * read only except useIntegral, the one value a caller can change after the object is built.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * Values are Strings unless noted here. useIntegral is set by the screens and starts false.
 */
public class ConfirmOrderGoodsList {
    private String img;
    private String name;
    private String price;
    private String integral;
    private String spec_name;
    private String rate;
    /**
     * num, the buy limits and the stocks are text, and parsing a null one with Integer.parseInt
     * throws NumberFormatException.
     */
    private String num;
    private String max_buy_num;
    private String min_buy_num;
    private String team_max_buy_num;
    private String team_min_buy_num;
    private String team_price;
    /**
     * Separate from the shop-level flag of the same name, so setting one leaves the other
     * unchanged.
     */
    private boolean useIntegral;
    private String original_price;
    private String team_stock;
    private String stock;
    private String gpopenid;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getIntegral() {
        return integral;
    }

    public String getSpec_name() {
        return spec_name;
    }

    public String getRate() {
        return rate;
    }

    public String getNum() {
        return num;
    }

    public String getMax_buy_num() {
        return max_buy_num;
    }

    public String getMin_buy_num() {
        return min_buy_num;
    }

    public String getTeam_max_buy_num() {
        return team_max_buy_num;
    }

    public String getTeam_min_buy_num() {
        return team_min_buy_num;
    }

    public String getTeam_price() {
        return team_price;
    }

    public boolean isUseIntegral() {
        return useIntegral;
    }

    public void setUseIntegral(boolean useIntegral) {
        this.useIntegral = useIntegral;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getTeam_stock() {
        return team_stock;
    }

    public String getStock() {
        return stock;
    }

    public String getGpopenid() {
        return gpopenid;
    }
}
