/*
 * Checks the search results screen that lists alliance companies matching a keyword, run under
 * Robolectric with a member logged in. With is_team set to 1, only matching companies show with
 * their goods count, and tapping one starts its shop with the same is_team value. A keyword
 * matching nothing shows the no-data layout.
 */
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

/** The companies found by a search in the alliance or among group-buy goods. */
@RunWith(RobolectricTestRunner.class)
public class BrandAllianceSearchDetailActivityTest {

    @Test
    public void companiesFoundOpenTheirShopKeepingTheGroupBuy() throws Exception {
        AppHost.loggedIn();
        BrandAllianceSearchDetailActivity found = ShopHost.open(BrandAllianceSearchDetailActivity.class,
                "keyword", "茶庄", "is_team", "1");
        String screen = AppHost.screen(found);
        assertTrue(screen, screen.contains("云岭茶庄") && screen.contains("[3件]"));
        // A company that does not match the keyword must not be listed.
        assertFalse(screen, screen.contains("简居家品"));
        ShopHost.tapText(found, "云岭茶庄");
        Intent shop = ShopHost.started();
        assertEquals("m1", shop.getStringExtra("umopenid"));
        // The group-buy flag is handed on to the shop, so the shop can limit itself to group
        // goods.
        assertEquals("1", shop.getStringExtra("is_team"));
    }

    @Test
    public void noCompanyFoundShowsNoData() throws Exception {
        AppHost.loggedIn();
        BrandAllianceSearchDetailActivity found = ShopHost.open(BrandAllianceSearchDetailActivity.class, "keyword", "没有这家公司");
        assertEquals(View.VISIBLE, found.findViewById(R.id.no_data_ll).getVisibility());
    }
}
