/*
 * Checks the company goods list opened with an "umopenid" filter, and the unfiltered agency list.
 * The filtered list must raise an endorsement count when a ComDetailEvent for that goods is posted
 * on the default EventBus. It must reorder when the price header is tapped, pass the tapped goods
 * id to the detail screen, and pass a returned RESULT_OK on as its own result. Without a filter,
 * the search button starts a screen with "from" set to "agency".
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.ComDetailEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A company's goods to endorse, and the goods of the brand agency. */
@RunWith(RobolectricTestRunner.class)
public class ComGoodsListActivityTest {

    @Test
    public void aCompanyShowsItsGoodsAndAnEndorsementCountsAtOnce() throws Exception {
        AppHost.loggedIn();
        ComGoodsListActivity list = ShopHost.open(ComGoodsListActivity.class, "umopenid", "m2");
        String screen = AppHost.screen(list);
        // The list is filtered to company m2, so the tea goods must not appear.
        assertTrue(screen, screen.contains("[土蜂百花蜜 500g] [¥ 89.00] [35人代言]"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));

        // the goods page tells of an endorsement made there
        EventBus.getDefault().post(new ComDetailEvent("g3"));
        AppHost.settle();
        assertTrue(AppHost.screen(list).contains("[土蜂百花蜜 500g] [¥ 89.00] [36人代言]"));

        // After the price tap, only the relative order of three names is checked, by comparing
        // indexOf positions in the joined screen text.
        ShopHost.tap(list, R.id.price_ll);
        AppHost.settle();
        screen = AppHost.screen(list);
        assertTrue(screen, screen.indexOf("古法手工红糖") < screen.indexOf("野生黑木耳") && screen.indexOf("野生黑木耳") < screen.indexOf("土蜂百花蜜 500g"));
        ShopHost.tapText(list, "野生黑木耳 200g");
        Intent detail = ShopHost.started();
        assertEquals("g4", detail.getStringExtra("gid"));
        // The detail screen's RESULT_OK is fed back, and the list must set the same code as its
        // own result.
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void withoutAFilterTheSearchIsOffered() throws Exception {
        AppHost.loggedIn();
        ComGoodsListActivity list = ShopHost.open(ComGoodsListActivity.class);
        ShopHost.tap(list, R.id.head_img_right);
        assertEquals("agency", ShopHost.started().getStringExtra("from"));
    }
}
