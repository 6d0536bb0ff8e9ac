/*
 * Holds a user's amount, integral and extime_integral with two description strings, all as text.
 * Accessors read and write directly and do no parsing.
 */
package com.zaltatia.yjy.ui.entity;

public class IntegralUserData {
    /**
     * amount, integral and extime_integral are each plain text; summing them needs a parse, as
     * "10" + "5" joins to "105".
     */
    private String amount;
    private String integral;
    private String extime_integral;
    private String desc;
    private String fixed_integral_desc;

    public String getAmount() {
        return amount;
    }

    public String getFixed_integral_desc() {
        return fixed_integral_desc;
    }

    public void setFixed_integral_desc(String fixed_integral_desc) {
        this.fixed_integral_desc = fixed_integral_desc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getExtime_integral() {
        return extime_integral;
    }

    public void setExtime_integral(String extime_integral) {
        this.extime_integral = extime_integral;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
