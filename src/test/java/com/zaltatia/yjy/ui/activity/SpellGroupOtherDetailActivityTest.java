/*
 * Opens SpellGroupOtherDetailActivity for two orders of the second account through ShopHost.open,
 * which launches with string extras and settles. A forming group shows how many members are
 * missing and shows a reminder dialog on the first back press. Leaving through that dialog
 * finishes the screen, and a second visit to the same order leaves without asking. A failed group
 * offers a button that opens the goods detail to start a new group.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The group buy of the account's order: how many are missing, and the reminder to invite friends before leaving. */
@RunWith(RobolectricTestRunner.class)
public class SpellGroupOtherDetailActivityTest {

    @Test
    public void aFormingGroupTellsWhoIsMissingAndRemindsOnceBeforeLeaving() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        SpellGroupOtherDetailActivity group = ShopHost.open(SpellGroupOtherDetailActivity.class,
                "order_sn", "202401200004", "from", "");
        String screen = AppHost.screen(group);
        // AppHost.screen lists shown texts in brackets, so the missing count and the two text
        // pieces appear as three bracketed items in a row.
        assertTrue(screen, screen.contains("[2] [还差] [人成团，赶快邀请好友一起来成团吧]"));
        assertTrue(screen, screen.contains("高山红茶礼盒 拼团装"));

        ShopHost.tap(group, R.id.head_img_left);
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.screen(group), remind.isShowing());
        ShopHost.tapText(remind.getWindow().getDecorView(), "离开");
        assertTrue(group.isFinishing());

        SpellGroupOtherDetailActivity again = ShopHost.open(SpellGroupOtherDetailActivity.class,
                "order_sn", "202401200004", "from", "");
        // The reminder was already shown for this order, so back now finishes the screen at once.
        ShopHost.tap(again, R.id.head_img_left);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aFailedGroupOffersToStartANewOne() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        SpellGroupOtherDetailActivity group = ShopHost.open(SpellGroupOtherDetailActivity.class,
                "order_sn", "202401100005", "from", "");
        ShopHost.tapText(group, "再次发起拼团");
        Intent detail = ShopHost.started();
        // Restarting opens the goods with its id and is_team "1".
        assertEquals("g7", detail.getStringExtra("gid"));
        assertEquals("1", detail.getStringExtra("is_team"));
    }
}
