package com.zaltatia.yjy.ui.entity;

/**
 * One stored contribution counter: its id, the current count as text, and whether
 * the counts were collected that day.
 */
public class ContributionList {
    private String id;
    private String current;
    private boolean received;

    public ContributionList(String id, String current, boolean received) {
        this.id = id;
        this.current = current;
        this.received = received;
    }

    public String getId() {
        return id;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
