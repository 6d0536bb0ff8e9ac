/*
 * Holds one banner entry read from JSON, where the keys pic and local fill ADPic and belong, and
 * hands the picture to the BannerData methods.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.SerializedName;

import unnamed.BannerData;

public class AdDataBean implements BannerData {
    //图片
    @SerializedName("pic")
    private String ADPic;

    //具体位置
    @SerializedName("local")
    private String belong;


    public String getADPic() {
        return ADPic;
    }

    public void setADPic(String ADPic) {
        this.ADPic = ADPic;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    @Override
    public int getImgResid() {
        return 0;
    }

    @Override
    public String getBannerImgUrlStr() {
        return ADPic;
    }

    @Override
    public String toString() {
        return "AdDataBean{" +
                "ADPic='" + ADPic + '\'' +
                ", belong='" + belong + '\'' +
                '}';
    }
}
