package com.zaltatia.yjy.ui.entity;

/**
 * Where the steps come from for this user.
 */
public class StepsSourceData {
    private String stepsSource;

    public String getStepsSource() {
        return stepsSource;
    }
}
