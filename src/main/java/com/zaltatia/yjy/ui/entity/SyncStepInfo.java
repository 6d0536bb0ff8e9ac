package com.zaltatia.yjy.ui.entity;

/**
 * A push message whose content asks the app to sync its steps.
 */
public class SyncStepInfo {
    private SyncStepBean content;

    public SyncStepBean getContent() {
        return content;
    }
}
