package com.zaltatia.yjy.ui.entity;

/**
 * One contribution counter as it is sent to the server: its id and count.
 */
public class ContributionCommitList {
    private String id;
    private String current;

    public ContributionCommitList(String id, String current) {
        this.id = id;
        this.current = current;
    }
}
