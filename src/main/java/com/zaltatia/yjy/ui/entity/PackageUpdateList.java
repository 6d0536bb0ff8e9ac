package com.zaltatia.yjy.ui.entity;

/**
 * Every value is a String, null when the key is missing.
 */
public class PackageUpdateList {
    private String sentence_one;
    private String sentence_two;
    private String price;
    private String img;
    private String type;

    public String getSentence_one() {
        return sentence_one;
    }

    public String getSentence_two() {
        return sentence_two;
    }

    public String getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }
}
