/*
 * Tests the goods list opened either for one kind, by title and gtopenid, or for a search keyword.
 * A kind shows its title and only its own goods, and a tapped row starts the detail with its gid.
 * A keyword that finds nothing shows the no_data_ll view.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A goods list of one kind (a home-page position or district) or of a search. */
@RunWith(RobolectricTestRunner.class)
public class GuohuoActivityTest {

    @Test
    public void aKindShowsItsGoodsWhichOpen() throws Exception {
        AppHost.loggedIn();
        // gtopenid p5 picks the kind, and the title extra heads the screen text.
        GuohuoActivity list = ShopHost.open(GuohuoActivity.class, "title", "国货精品", "gtopenid", "p5");
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("[国货精品] [古法手工红糖 400g]"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));
        ShopHost.tapText(list, "古法手工红糖 400g");
        assertEquals("g8", ShopHost.started().getStringExtra("gid"));
    }

    @Test
    public void aSearchWithoutGoodsShowsNoData() throws Exception {
        AppHost.loggedIn();
        // No title or gtopenid is given, so only the keyword drives the list.
        GuohuoActivity list = ShopHost.open(GuohuoActivity.class, "keyword", "没有这种货");
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_data_ll).getVisibility());
    }
}
