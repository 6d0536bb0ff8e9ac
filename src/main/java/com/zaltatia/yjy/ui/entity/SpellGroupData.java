/*
 * Holds the payload of a group-buy page: the main goods, its status, a list of related goods, the
 * team members who joined, and timing and count values as text. Nothing here has a setter, so
 * every value comes from parsing.
 */
package com.zaltatia.yjy.ui.entity;

import java.util.ArrayList;

/**
 * Values are Strings unless noted here. goods, like and team are null when missing.
 */
public class SpellGroupData {
    private Goods goods;
    private String status;
    private ArrayList<Goods> like;
    /**
     * The time difference is kept as a String, so any countdown built from it must parse it first
     * and handle null or non-numeric text.
     */
    private String timeDifference;
    private ArrayList<Team> team;
    private String team_num;
    private String need;
    private String starttime;
    private String web_team_info;

    public Goods getGoods() {
        return goods;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Goods> getLike() {
        return like;
    }

    public String getTimeDifference() {
        return timeDifference;
    }

    public ArrayList<Team> getTeam() {
        return team;
    }

    public String getTeam_num() {
        return team_num;
    }

    public String getNeed() {
        return need;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getWeb_team_info() {
        return web_team_info;
    }
}
