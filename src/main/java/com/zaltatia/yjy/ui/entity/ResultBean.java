/*
 * Gson's SerializedName maps the JSON keys data, code and msg onto public fields, and data is read
 * as a plain string. Only code and msg have getters, so callers read data from the field itself.
 */
package com.zaltatia.yjy.ui.entity;

import com.google.gson.annotations.SerializedName;

public class ResultBean {
    @SerializedName("data")
    public String data;
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
