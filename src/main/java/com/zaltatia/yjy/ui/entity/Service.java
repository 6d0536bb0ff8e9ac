package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. article_list is null when missing.
 */
public class Service {
    private String name;
    private ArrayList<ServiceArticleList> article_list;

    public String getName() {
        return name;
    }

    public ArrayList<ServiceArticleList> getArticle_list() {
        return article_list;
    }
}
