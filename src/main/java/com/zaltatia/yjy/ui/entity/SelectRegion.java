/*
 * Mutable holder with a getter and a setter for every field, filled in step by step as the picker
 * moves from province to city to area. Nothing here keeps a name in step with its id, so a caller
 * that changes one must also set the matching other.
 */
package com.zaltatia.yjy.ui.entity;

/**
 * The province, city and area picked in the region picker, by id and by name.
 */
public class SelectRegion {
    private String pname;
    private String cname;
    private String aname;
    /**
     * No check ties pid, cid and aid to one another, so the caller must clear cid and aid when pid
     * changes if they should not carry over.
     */
    private String pid;
    private String cid;
    private String aid;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
