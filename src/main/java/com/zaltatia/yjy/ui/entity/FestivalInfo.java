package com.zaltatia.yjy.ui.entity;

/**
 * Wraps FestivalData in a BaseInfo response. The data is null when the server sends none.
 */
public class FestivalInfo extends BaseInfo {
    private FestivalData data;

    public FestivalData getData() {
        return data;
    }
}
