/*
 * Opens the group-buy goods list with a keyword extra and checks what it shows and what it starts.
 * Only group-buy items match, and a tapped item opens its detail flagged as a group buy. The
 * detail's web page and its share text both carry the item's page address. A keyword with no group
 * buys shows the empty view.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The group-buy goods found by a search. */
@RunWith(RobolectricTestRunner.class)
public class TeamGoodsListActivityTest {

    @Test
    public void onlyGroupBuyGoodsAreFoundAndOpenAsGroupBuys() throws Exception {
        AppHost.loggedIn();
        TeamGoodsListActivity list = ShopHost.open(TeamGoodsListActivity.class, "keyword", "茶");
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("高山红茶礼盒 拼团装"));
        // A regular item that also matches the keyword must not be listed.
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));
        ShopHost.tapText(list, "高山红茶礼盒 拼团装");
        Intent detail = ShopHost.started();
        assertEquals("g7", detail.getStringExtra("gid"));
        // is_team is passed as the string "1", not as a number or boolean.
        assertEquals("1", detail.getStringExtra("is_team"));
    }

    @Test
    public void aGroupBuyOpensItsPageAndItsShareCarriesThePageAddress() throws Exception {
        AppHost.loggedIn();
        TeamGoodsListActivity list = ShopHost.open(TeamGoodsListActivity.class, "keyword", "蜂巢蜜");
        ShopHost.tapText(list, "野生蜂巢蜜 拼团装 500g");
        Intent detail = ShopHost.started();
        String page = detail.getStringExtra("url");
        // The page address comes from the intent and must end with this item's goods path.
        assertTrue(page, page.matches("http.*/goods/g10"));
        AllianceGoodsDetailActivity goods = ShopHost.open(AllianceGoodsDetailActivity.class, detail);
        // The detail screen loads exactly the address it was given.
        assertEquals(page, shadowOf((WebView) goods.findViewById(R.id.goods_details_web)).getLastLoadedUrl());
        ShopHost.tap(goods, R.id.share_iv);
        // The QQ button of the share dialog starts the intent whose text is checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq_iv).performClick();
        String text = ShopHost.started().getStringExtra(Intent.EXTRA_TEXT);
        // The share text holds the title and price and ends with the page address on its own line.
        assertTrue(text, text.contains("野生蜂巢蜜 拼团装 500g ￥139.00") && text.endsWith("\n" + page));
    }

    @Test
    public void noGroupBuyFoundShowsNoData() throws Exception {
        AppHost.loggedIn();
        TeamGoodsListActivity list = ShopHost.open(TeamGoodsListActivity.class, "keyword", "百花蜜");
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_ll).getVisibility());
    }
}
