/*
 * Covers the brand alliance home screen under Robolectric with a member logged in. A category tile
 * opens its goods list, which must show only that category's goods. The brand street opens each
 * shop, and the full street is reached from the still-open alliance screen. A banner opens a web
 * page whose buy button starts an order, and the header search field starts the search screen.
 * Activities started through taps are read either from the intent ShopHost records or from the
 * next activity AppHost yields, and settle is called before reading a screen that loads its data.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ComfirmOrderGoods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The brand alliance: its category tiles, its brand street and the goods lists they lead to. */
@RunWith(RobolectricTestRunner.class)
public class BrandAllianceActivityTest {

    @Test
    public void aCategoryTileOpensTheGoodsOfThatCategory() throws Exception {
        AppHost.loggedIn();
        BrandAllianceActivity alliance = ShopHost.open(BrandAllianceActivity.class);
        String screen = AppHost.screen(alliance);
        // The tile's title and subtitle appear as adjacent bracketed texts in the flattened screen
        // string.
        assertTrue(screen, screen.contains("[新品上架] [每周上新]"));
        ShopHost.tapText(alliance, "新品上架");
        Activity list = AppHost.next();
        AppHost.settle();
        // The list screen is identified by its runtime class, not by an intent, because
        // AppHost.next returns the activity itself.
        assertEquals("BrandAllianceGoodsListsActivity", list.getClass().getSimpleName());
        assertEquals("新品上架", ((android.widget.TextView) list.findViewById(R.id.head_text_title)).getText().toString());
        assertTrue(AppHost.screen(list).contains("有机高山绿茶 250g"));
        // Goods of another category must be absent, so the list is filtered by the tapped tile
        // rather than showing the whole catalogue.
        assertFalse(AppHost.screen(list), AppHost.screen(list).contains("古树普洱熟茶饼"));
        ShopHost.tapText(list, "有机高山绿茶 250g");
        assertEquals("g1", ShopHost.started().getStringExtra("gid"));
    }

    @Test
    public void theBrandStreetLeadsToEachShop() throws Exception {
        AppHost.loggedIn();
        BrandAllianceActivity alliance = ShopHost.open(BrandAllianceActivity.class);
        // The bracketed count is one shop's goods total as rendered on the street; the full street
        // below must show the same figure.
        assertTrue(AppHost.screen(alliance), AppHost.screen(alliance).contains("[共4件]"));
        ShopHost.tapText(alliance, "山野蜂场");
        Intent shop = ShopHost.started();
        assertEquals("m2", shop.getStringExtra("umopenid"));
        // The shop intent is launched as a real activity so its goods can be checked: it lists its
        // own honey and none of another shop's tea.
        Activity goods = AppHost.launch(BrandAllianceShopActivity.class, shop);
        AppHost.settle();
        String screen = AppHost.screen(goods);
        assertTrue(screen, screen.contains("土蜂百花蜜 500g"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));

        // The alliance screen is still open, so its all-brand-street button can be tapped after
        // the shop check.
        ShopHost.tap(alliance, R.id.all_brandstreet);
        Activity street = AppHost.next();
        AppHost.settle();
        assertTrue(AppHost.screen(street).contains("简居家品"));
        assertTrue(AppHost.screen(street), AppHost.screen(street).contains("[共4件]"));
        ShopHost.tapText(street, "简居家品");
        assertEquals("m3", ShopHost.started().getStringExtra("umopenid"));
    }

    @Test
    public void aBannerOpensItsGoodsPageWhoseBuyButtonOrdersTheGoods() throws Exception {
        AppHost.loggedIn();
        BrandAllianceActivity alliance = ShopHost.open(BrandAllianceActivity.class);
        ShopHost.tapRow((AdapterView<?>) alliance.findViewById(R.id.gallery_ad), 0);
        Intent banner = ShopHost.started();
        assertEquals("WebActivity2", banner.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        String page = banner.getStringExtra("url");
        // The URL must end in a goods path of the form g followed by digits; the order check below
        // depends on that shape.
        assertTrue(page, page.matches("http.*/goods/g\\d+"));
        WebActivity2 web = ShopHost.open(WebActivity2.class, banner);
        PageButtons.tap(web.findViewById(R.id.brand_supply_web), "立即购买");
        Intent order = ShopHost.started();
        assertEquals("ConfirmOrderFormActivity", order.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        @SuppressWarnings("unchecked")
        ArrayList<ComfirmOrderGoods> goods = (ArrayList<ComfirmOrderGoods>) order.getSerializableExtra("goods");
        // Worked example: a banner page ending in /goods/g5 becomes gp5, so the first ordered
        // goods' gpid must be gp plus the number from the banner URL.
        assertEquals(page.replaceFirst(".*/goods/g", "gp"), goods.get(0).getGpid());
    }

    @Test
    public void searchFieldOpensTheAllianceSearch() throws Exception {
        AppHost.loggedIn();
        BrandAllianceActivity alliance = ShopHost.open(BrandAllianceActivity.class);
        ShopHost.tap(alliance, R.id.head_et);
        Intent search = ShopHost.started();
        // Both extras tell the search screen where it was opened from and that it was opened by
        // the text field.
        assertEquals("alliance", search.getStringExtra("from"));
        assertEquals("edittext", search.getStringExtra("type"));
    }
}
