package com.zaltatia.yjy.ui.entity;

/**
 * One member of a group-buy team, shown by the avatar.
 */
public class Team {
    private String headpic;

    public String getHeadpic() {
        return headpic;
    }
}
