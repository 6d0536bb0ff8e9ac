/*
 * Exercises the brand supply home under Robolectric with a member logged in. Its grid starts with
 * two header rows of two columns, followed by goods items. Tab, category, goods and banner taps
 * are checked through the intents ShopHost records. The test scrolls the grid so the goods tabs
 * come into view, then scrolls it back before reading sections above them. The second test opens
 * the selected and customised section screens from their intents and checks that each lists only
 * its own goods.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The brand supply: its tabs, categories and goods, and the way to its search and kinds. */
@RunWith(RobolectricTestRunner.class)
public class BrandSupplyMainActivityTest {

    @Test
    public void tabsCategoriesAndGoodsOpenWhatTheyShow() throws Exception {
        AppHost.loggedIn();
        BrandSupplyMainActivity supply = ShopHost.open(BrandSupplyMainActivity.class);
        // the rest of a header row is as tall as the header, so the goods come below it
        AdapterView<?> grid = (AdapterView<?>) supply.findViewById(R.id.supply_grv);
        assertTrue(grid.getChildAt(0).getHeight() > 0);
        // Equal heights of cells 0 and 1 show that the filler cell of a header row takes the
        // header's height.
        assertEquals(grid.getChildAt(0).getHeight(), grid.getChildAt(1).getHeight());
        // Position 1 is the second tab; its intent carries the tab's id and its display name as
        // from.
        ShopHost.tapRow((AdapterView<?>) supply.findViewById(R.id.gv_activetag), 1);
        Intent tab = ShopHost.started();
        assertEquals("tab", tab.getStringExtra("fromtype"));
        assertEquals("t2", tab.getStringExtra("gtopenid"));
        assertEquals("滋补", tab.getStringExtra("from"));

        ShopHost.tap(supply, R.id.classi_item_three);
        Intent kind = ShopHost.started();
        assertEquals("classify", kind.getStringExtra("fromtype"));
        assertEquals("c3", kind.getStringExtra("gcopenid"));

        // two header rows of two columns come before the goods
        ShopHost.tapRow((AdapterView<?>) supply.findViewById(R.id.supply_grv), 5);
        Intent goods = ShopHost.started();
        assertEquals("GoodsDetailActivity", goods.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("古树普洱熟茶饼 357g", goods.getStringExtra("name"));
        // The price reaches the detail screen as a string extra named integral.
        assertEquals("268", goods.getStringExtra("integral"));
        // the goods tabs lie below the banner's rows: the person scrolls down to them and back
        grid.setSelection(2);
        AppHost.settle();
        // Switching the goods tab reloads the grid, so the same position 5 now holds a different
        // goods item.
        ShopHost.tap(supply, R.id.hot_change_ll);
        AppHost.settle();
        ShopHost.tapRow((AdapterView<?>) supply.findViewById(R.id.supply_grv), 5);
        assertEquals("土蜂百花蜜 500g", ShopHost.started().getStringExtra("name"));
        // The grid returns to the top so the sections above the goods tabs are laid out and
        // readable again.
        grid.setSelection(0);
        AppHost.settle();

        assertEquals(android.view.View.VISIBLE, supply.findViewById(R.id.bare_stones_ll).getVisibility());
        String sections = AppHost.screen(supply);
        // The section prices are shown with a yen sign, a space and two decimals.
        assertTrue(sections, sections.contains("[¥ 268.00]") && sections.contains("[¥ 68.00]"));

        ShopHost.tap(supply, R.id.head_img_right);
        // startedScreen yields only the started class name, so it is used where no extras need
        // checking.
        assertEquals("SupplySearchActivity", ShopHost.startedScreen());
        ShopHost.tap(supply, R.id.classi_img);
        assertEquals("SupplyKindActivity", ShopHost.startedScreen());
    }

    @Test
    public void theSelectedAndCustomisedSectionsListTheirOwnGoodsAndABannerOpensItsPage() throws Exception {
        AppHost.loggedIn();
        BrandSupplyMainActivity supply = ShopHost.open(BrandSupplyMainActivity.class);
        ShopHost.tap(supply, R.id.bare_stones);
        // The section screen is opened from the intent the tap started, and only its list view's
        // texts are read.
        View list = ShopHost.open(GemListActivity.class, ShopHost.started()).findViewById(R.id.list_lv);
        String selected = WatchKit.texts(list);
        assertTrue(selected, selected.contains("有机高山绿茶 250g") && selected.contains("古树普洱熟茶饼 357g"));
        assertFalse(selected, selected.contains("土蜂百花蜜 500g") || selected.contains("竹编茶盘 小号"));

        ShopHost.tap(supply, R.id.high_custom);
        String customised = AppHost.screen(ShopHost.open(HightCustomizationActivity.class, ShopHost.started()));
        assertTrue(customised, customised.contains("纯棉四件套 1.8m") && customised.contains("竹编茶盘 小号"));
        // Goods shown in the selected section must not appear among the customised ones, and the
        // reverse also holds.
        assertFalse(customised, customised.contains("有机高山绿茶 250g") || customised.contains("土蜂百花蜜 500g"));

        ShopHost.tapRow((AdapterView<?>) supply.findViewById(R.id.gallery_ad), 0);
        Intent banner = ShopHost.started();
        assertEquals("GoodsDetailActivity", banner.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        // Here the banner opens the goods detail screen directly rather than a web page, but the
        // URL keeps the same goods path shape.
        assertTrue(banner.getStringExtra("url"), banner.getStringExtra("url").matches("http.*/goods/g\\d+"));
    }
}
