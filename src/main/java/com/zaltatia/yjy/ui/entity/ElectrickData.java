package com.zaltatia.yjy.ui.entity;

/**
 * The battery level the watch reports, as text.
 */
public class ElectrickData {
    private String battery;

    public String getBattery() {
        return battery;
    }
}
