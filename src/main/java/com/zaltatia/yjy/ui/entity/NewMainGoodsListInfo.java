/*
 * Adds a goods-list payload to whatever BaseInfo carries; data stays null until set.
 */
package com.zaltatia.yjy.ui.entity;

public class NewMainGoodsListInfo extends BaseInfo{
    private NewMainGoodsListData data;

    public NewMainGoodsListData getData() {
        return data;
    }

    public void setData(NewMainGoodsListData data) {
        this.data = data;
    }
}
