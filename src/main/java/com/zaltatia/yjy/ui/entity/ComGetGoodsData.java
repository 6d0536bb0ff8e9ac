/*
 * Holds a goods lookup result: an int result code and four price strings, each exposed through a
 * plain getter and setter.
 */
package com.zaltatia.yjy.ui.entity;

public class ComGetGoodsData {

    /**
     * As an int it defaults to 0, so an object whose setter never ran reads the same as one
     * explicitly set to 0.
     */
    private int result;
    private String saler_price;
    private String agent_price;
    private String market_price; // 市场价
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Returns the primitive directly, so callers never see null here, unlike the price getters.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getSaler_price() {
        return saler_price;
    }

    public void setSaler_price(String saler_price) {
        this.saler_price = saler_price;
    }

    public String getAgent_price() {
        return agent_price;
    }

    public void setAgent_price(String agent_price) {
        this.agent_price = agent_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }
}
