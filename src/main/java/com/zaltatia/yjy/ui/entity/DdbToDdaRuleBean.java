package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class DdbToDdaRuleBean {
    private String ddb_usable;
    private String min_change;
    private String change_scale;

    public String getDdb_usable() {
        return ddb_usable;
    }

    public String getMin_change() {
        return min_change;
    }

    public String getChange_scale() {
        return change_scale;
    }
}
