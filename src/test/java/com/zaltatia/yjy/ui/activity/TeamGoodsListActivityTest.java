package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group-buy goods found by a search. */
@RunWith(RobolectricTestRunner.class)
public class TeamGoodsListActivityTest {

    @Test
    public void onlyGroupBuyGoodsAreFoundAndOpenAsGroupBuys() throws Exception {
        AppHost.loggedIn();
        TeamGoodsListActivity list = ShopHost.open(TeamGoodsListActivity.class, "keyword", "茶");
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("高山红茶礼盒 拼团装"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));
        ShopHost.tapText(list, "高山红茶礼盒 拼团装");
        Intent detail = ShopHost.started();
        assertEquals("g7", detail.getStringExtra("gid"));
        assertEquals("1", detail.getStringExtra("is_team"));
    }

    @Test
    public void noGroupBuyFoundShowsNoData() throws Exception {
        AppHost.loggedIn();
        TeamGoodsListActivity list = ShopHost.open(TeamGoodsListActivity.class, "keyword", "百花蜜");
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_ll).getVisibility());
    }
}
