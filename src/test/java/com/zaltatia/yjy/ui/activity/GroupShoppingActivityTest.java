package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group-buy page: its goods open as group buys, and its search looks among group buys. */
@RunWith(RobolectricTestRunner.class)
public class GroupShoppingActivityTest {

    @Test
    public void goodsOpenAsGroupBuysAndTheSearchLooksAmongThem() throws Exception {
        AppHost.loggedIn();
        GroupShoppingActivity groups = ShopHost.open(GroupShoppingActivity.class);
        String screen = AppHost.screen(groups);
        assertTrue(screen, screen.contains("[土蜂百花蜜 500g] [¥79.00] [3人团]"));
        ShopHost.tapText(groups, "土蜂百花蜜 500g");
        Intent detail = ShopHost.started();
        assertEquals("g3", detail.getStringExtra("gid"));
        assertEquals("1", detail.getStringExtra("is_team"));

        ShopHost.tap(groups, R.id.search_tv);
        assertEquals("groups", ShopHost.started().getStringExtra("from"));
    }
}
