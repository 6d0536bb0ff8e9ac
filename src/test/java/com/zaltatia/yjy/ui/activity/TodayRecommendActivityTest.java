/*
 * Opens the today-recommend list, checks that only today's goods are shown, and checks that
 * tapping one starts its detail. It then posts GetShareEvent on the default EventBus to signal a
 * finished share. The first event claims the reward and the second is told the reward is already
 * claimed. Back then finishes the screen with RESULT_OK, and the SVC overview screen is read to
 * see the credit. A second test passes a gtopenid to list another topic's goods.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.GetShareEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Today's recommended goods, and the reward for sharing one. */
@RunWith(RobolectricTestRunner.class)
public class TodayRecommendActivityTest {

    @Test
    public void todaysGoodsOpenAndASharedOneEarnsTheReward() throws Exception {
        AppHost.loggedIn();
        TodayRecommendActivity today = ShopHost.open(TodayRecommendActivity.class);
        String screen = AppHost.screen(today);
        assertTrue(screen, screen.contains("竹编茶盘 小号"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));
        ShopHost.tapText(today, "竹编茶盘 小号");
        assertEquals("g9", ShopHost.started().getStringExtra("gid"));

        // the share screen reports a share made
        EventBus.getDefault().post(new GetShareEvent(true));
        // Settling after the post lets the reward request and its toast complete before the toast
        // is read.
        AppHost.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // a second share claims nothing more
        EventBus.getDefault().post(new GetShareEvent(true));
        AppHost.settle();
        assertEquals("已领取", ShadowToast.getTextOfLatestToast());
        // The back key goes to onKeyDown directly, and the screen must then finish with RESULT_OK.
        today.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(today.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(today).getResultCode());

        // the reward is credited once to the free SVC that the SVC overview shows
        RecyclerView overview = AppHost.launch(OverflowCloudActivityOne.class).findViewById(R.id.list_rv);
        // Waits for the overview list to have rows, then settles so they are bound before their
        // text is collected.
        AppHost.await(() -> overview.getAdapter().getItemCount() > 0);
        AppHost.settle();
        String header = WatchKit.texts(overview);
        assertTrue(header, header.contains("[151.0000]") && header.contains("[30][.50]"));
    }

    @Test
    public void aGivenTopicListsItsOwnGoods() throws Exception {
        AppHost.loggedIn();
        // The gtopenid extra selects topic t2, whose goods replace today's list.
        String screen = AppHost.screen(ShopHost.open(TodayRecommendActivity.class, "gtopenid", "t2"));
        assertTrue(screen, screen.contains("土蜂百花蜜 500g"));
        assertFalse(screen, screen.contains("竹编茶盘 小号"));
    }
}
