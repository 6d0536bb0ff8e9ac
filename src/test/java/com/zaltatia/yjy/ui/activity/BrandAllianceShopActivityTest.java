/*
 * Drives a supplier's shop screen opened with a shop name, image, umopenid and optional is_team or
 * keyword extras. Each test logs a member in, opens the shop, reads the flattened screen text, and
 * inspects the intent started by a tap. The price sort is tapped twice on the same screen, with
 * settle after each tap so the reloaded list is read. A keyword that finds no goods shows the
 * no-data layout.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A supplier's shop: the goods it sells, found by shop, by category or by keyword. */
@RunWith(RobolectricTestRunner.class)
public class BrandAllianceShopActivityTest {

    @Test
    public void aShopShowsOnlyItsGoodsAndOpensThem() throws Exception {
        AppHost.loggedIn();
        BrandAllianceShopActivity shop = ShopHost.open(BrandAllianceShopActivity.class,
                "shopname", "简居家品", "shopimg", "", "umopenid", "m3");
        assertEquals("简居家品", ((TextView) shop.findViewById(R.id.head_text_title)).getText().toString());
        String screen = AppHost.screen(shop);
        assertTrue(screen, screen.contains("纯棉四件套 1.8m") && screen.contains("陶瓷保温杯 400ml"));
        assertFalse(screen, screen.contains("土蜂百花蜜 500g"));
        ShopHost.tapText(shop, "陶瓷保温杯 400ml");
        assertEquals("g6", ShopHost.started().getStringExtra("gid"));

        // the price sort asks again, cheapest first, then dearest first
        ShopHost.tap(shop, R.id.price_ll);
        AppHost.settle();
        screen = AppHost.screen(shop);
        // indexOf gives each name's position in the flattened screen text, so a smaller index
        // means the item is drawn earlier in the list.
        assertTrue(screen, screen.indexOf("竹编茶盘") < screen.indexOf("陶瓷保温杯") && screen.indexOf("陶瓷保温杯") < screen.indexOf("纯棉四件套"));
        ShopHost.tap(shop, R.id.price_ll);
        AppHost.settle();
        screen = AppHost.screen(shop);
        // The second tap on the same control must reverse the order of the same three goods.
        assertTrue(screen, screen.indexOf("纯棉四件套") < screen.indexOf("陶瓷保温杯") && screen.indexOf("陶瓷保温杯") < screen.indexOf("竹编茶盘"));
    }

    @Test
    public void fromAGroupBuyOnlyTheShopsGroupGoodsShowAndOpenAsGroupBuys() throws Exception {
        AppHost.loggedIn();
        BrandAllianceShopActivity shop = ShopHost.open(BrandAllianceShopActivity.class,
                "shopname", "云岭茶庄", "shopimg", "", "umopenid", "m1", "is_team", "1");
        String screen = AppHost.screen(shop);
        assertTrue(screen, screen.contains("高山红茶礼盒 拼团装"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));
        ShopHost.tapText(shop, "高山红茶礼盒 拼团装");
        Intent detail = ShopHost.started();
        assertEquals("g7", detail.getStringExtra("gid"));
        // The detail intent carries the group flag on, so the goods open as a group buy.
        assertEquals("1", detail.getStringExtra("is_team"));
    }

    @Test
    public void aKeywordWithoutGoodsShowsNoData() throws Exception {
        AppHost.loggedIn();
        // Only the keyword is passed, and no shop identity, so the empty result comes from the
        // keyword alone.
        BrandAllianceShopActivity shop = ShopHost.open(BrandAllianceShopActivity.class, "keyword", "没有这种货");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.no_data_ll).getVisibility());
    }
}
