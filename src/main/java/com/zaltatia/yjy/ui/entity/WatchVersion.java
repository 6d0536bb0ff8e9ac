package com.zaltatia.yjy.ui.entity;

/**
 * The firmware type and version the watch reports.
 */
public class WatchVersion {
    private String firmwareType;
    private String firmwareVersion;

    public String getFirmwareType() {
        return firmwareType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
}
