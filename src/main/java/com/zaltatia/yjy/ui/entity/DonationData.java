package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * rate is numeric and reads as 0 when missing. integral is null when missing.
 */
public class DonationData {
    private float rate;
    private ArrayList<DonationType> integral;

    public float getRate() {
        return rate;
    }

    public ArrayList<DonationType> getIntegral() {
        return integral;
    }
}
