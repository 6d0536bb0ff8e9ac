package com.zaltatia.yjy.ui.entity;

/**
 * One kind of mining certificate held. type is the term in years, "1" to "5"; num is how many are
 * held. Every value is a String, null when the key is missing.
 */
public class CertificateList {
    private String id;
    private String type;
    private String name;
    private String num;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }
}
