/*
 * Keeps one selectable option in which every field has a setter, so a screen can build and change
 * it in place. Because the numbers default to 0, an unset rate or charge looks the same as a real
 * zero.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * convertible, charge, rate, type, min_svi and sviNumber are numeric and read as 0 when missing.
 * select is set by the screens and starts false.
 */
public class EscrowType {
    private double convertible;
    private double charge;
    /**
     * As a double, rate is subject to binary rounding: 0.1 + 0.2 yields 0.30000000000000004, so
     * amounts derived from it may need rounding before they are shown.
     */
    private double rate;
    /**
     * Changes only through setSelect, and nothing here clears the other options when this one is
     * selected.
     */
    private boolean select;
    private int type;
    private double min_svi;
    private double sviNumber;
    private String name;

    public double getConvertible() {
        return convertible;
    }

    public void setConvertible(double convertible) {
        this.convertible = convertible;
    }

    public double getCharge() {
        return charge;
    }

    public void setCharge(double charge) {
        this.charge = charge;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMin_svi() {
        return min_svi;
    }

    public void setMin_svi(double min_svi) {
        this.min_svi = min_svi;
    }

    public double getSviNumber() {
        return sviNumber;
    }

    public void setSviNumber(double sviNumber) {
        this.sviNumber = sviNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
