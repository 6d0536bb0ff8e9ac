/*
 * Covers the brand flagship shop list and the search among its shops under Robolectric with a
 * member logged in. The search helper types a keyword, taps search and settles. Tests then read
 * the flattened screen to see which shops remain, tap one to check the umopenid it starts with, or
 * check the no-data layout and message. Searching with an empty field finishes the screen.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brand flagship shops and the search among them. */
@RunWith(RobolectricTestRunner.class)
public class BrandShopActivityTest {

    /**
     * Sets the field text directly instead of simulating key presses, taps the search button, then
     * settles so the reloaded list is drawn before the caller reads it.
     */
    static void search(BrandShopActivity shops, String keyword) throws Exception {
        ((EditText) shops.findViewById(R.id.search_et)).setText(keyword);
        ShopHost.tap(shops, R.id.search_tv);
        AppHost.settle();
    }

    @Test
    public void searchingNarrowsTheShopsAndOneOpensItsGoods() throws Exception {
        AppHost.loggedIn();
        BrandShopActivity shops = ShopHost.open(BrandShopActivity.class);
        assertTrue(AppHost.screen(shops).contains("云岭茶庄"));
        search(shops, "蜂场");
        String screen = AppHost.screen(shops);
        assertTrue(screen, screen.contains("山野蜂场"));
        // A shop shown before the search must disappear once the keyword narrows the list.
        assertFalse(screen, screen.contains("云岭茶庄"));
        ShopHost.tapText(shops, "山野蜂场");
        assertEquals("m2", ShopHost.started().getStringExtra("umopenid"));
    }

    @Test
    public void aSearchWithoutShopsSaysSoAndAnEmptyFieldCloses() throws Exception {
        AppHost.loggedIn();
        BrandShopActivity shops = ShopHost.open(BrandShopActivity.class);
        search(shops, "没有这家店");
        assertEquals(View.VISIBLE, shops.findViewById(R.id.no_data_ll).getVisibility());
        // The no-result message is read from the no_search_shop string resource, so the check
        // follows that resource's text.
        assertTrue(AppHost.screen(shops).contains(shops.getString(R.string.no_search_shop)));
        // An empty keyword does not search again; the screen finishes instead.
        search(shops, "");
        assertTrue(shops.isFinishing());
    }
}
