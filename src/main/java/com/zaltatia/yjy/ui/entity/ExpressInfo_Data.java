package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Holds one list of ExpressListInfo, null when the key is missing.
 */
public class ExpressInfo_Data {
    private ArrayList<ExpressListInfo> list;

    public ArrayList<ExpressListInfo> getList() {
        return list;
    }
}
