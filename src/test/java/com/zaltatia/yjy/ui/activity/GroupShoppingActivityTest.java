/*
 * Checks the group-buy page for a logged-in account. It shows only group-buy goods, each with its
 * price and team size, and a kind tab narrows them. A tapped goods starts its detail marked as a
 * group buy, and the search button starts a search marked as coming from "groups".
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
        assertTrue(screen, screen.contains("[高山红茶礼盒 拼团装] [¥49.00] [3人团]") && screen.contains("[野生蜂巢蜜 拼团装 500g]"));
        assertFalse(screen, screen.contains("土蜂百花蜜 500g"));
        ((RecyclerView) groups.findViewById(R.id.list_rv)).scrollToPosition(2);
        // Settling after the scroll binds the rows near position 2, so the 滋补 tab can be found by
        // text.
        AppHost.settle();
        ShopHost.tapText(groups, "滋补");
        // The kind tab reloads the list, so the test waits until the tea gift box is gone rather
        // than settling once.
        AppHost.await(() -> !AppHost.screen(groups).contains("高山红茶礼盒"));
        assertTrue(AppHost.screen(groups), AppHost.screen(groups).contains("[野生蜂巢蜜 拼团装 500g] [¥139.00] [2人团]"));
        ShopHost.tapText(groups, "野生蜂巢蜜 拼团装 500g");
        Intent detail = ShopHost.started();
        assertEquals("g10", detail.getStringExtra("gid"));
        // is_team "1" opens the detail as a group buy; g10 is the honeycomb goods' id.
        assertEquals("1", detail.getStringExtra("is_team"));

        ShopHost.tap(groups, R.id.search_tv);
        assertEquals("groups", ShopHost.started().getStringExtra("from"));
    }
}
