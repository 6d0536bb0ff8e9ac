/*
 * Drives the goods list of one supply category through the app on the test host, with an account
 * logged in before the screen opens. The first test checks several things in turn: the category
 * shows only its own goods, and a tapped row starts a detail screen carrying that row's name and
 * price. It then checks that the ll_height_list control reorders the rows, and that picking a kind
 * in the filter popup retitles the screen and swaps in that kind's goods. The second test changes
 * the order, closes the filter with no pick and pulls the list down, expecting the default screen
 * text back.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The goods of one supply category, and the filter that picks another. */
@RunWith(RobolectricTestRunner.class)
public class GemListActivityTest {
    @Test
    public void aCategoryShowsItsGoodsAndTheFilterPicksAnother() throws Exception {
        AppHost.loggedIn();
        // The extras go in as key/value pairs: fromtype "classify", from "滋补" and gcopenid "c2"
        // pick the category whose goods the asserts below expect.
        GemListActivity list = ShopHost.open(GemListActivity.class, "fromtype", "classify", "from", "滋补", "gcopenid", "c2");
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("土蜂百花蜜 500g"));
        assertFalse(screen, screen.contains("有机高山绿茶 250g"));
        ShopHost.tapText(list, "土蜂百花蜜 500g");
        Intent detail = ShopHost.started();
        assertEquals("土蜂百花蜜 500g", detail.getStringExtra("name"));
        assertEquals("89.00", detail.getStringExtra("price"));
        // Tapping ll_height_list changes the row order without changing which goods are shown.
        ShopHost.tap(list, R.id.ll_height_list);
        AppHost.settle();
        screen = AppHost.screen(list);
        // indexOf compares positions in the screen text, so this checks that 野生黑木耳 now comes
        // before 古法手工红糖, not just that both are there.
        assertTrue(screen, screen.contains("古法手工红糖") && screen.indexOf("野生黑木耳") < screen.indexOf("古法手工红糖"));

        ShopHost.tap(list, R.id.screen_ll);
        AppHost.settle();
        // The filter is a PopupWindow outside the activity's views, so it is reached through the
        // application's shadow as the latest popup shown.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the last kinds are further down the list
        ((android.support.v7.widget.RecyclerView) filter.getContentView().findViewById(R.id.list_lv)).scrollToPosition(3);
        // Settling after the scroll binds the rows for the later positions, so the tap by text can
        // find 家居.
        AppHost.settle();
        ShopHost.tapText(filter.getContentView(), "家居");
        AppHost.settle();
        // Picking a kind must also close the popup.
        assertFalse(filter.isShowing());
        assertEquals("家居", ((TextView) list.findViewById(R.id.head_text_title)).getText().toString());
        screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("纯棉四件套 1.8m"));
        assertFalse(screen, screen.contains("土蜂百花蜜 500g"));
    }

    @Test
    public void aPullAfterTheFilterClosesWithNoKindPickedLoadsTheListAgain() throws Exception {
        AppHost.loggedIn();
        GemListActivity list = ShopHost.open(GemListActivity.class, "fromtype", "classify", "from", "滋补", "gcopenid", "c2");
        String byDefault = AppHost.screen(list);
        ShopHost.tap(list, R.id.ll_height_list);
        AppHost.settle();
        assertNotEquals(byDefault, AppHost.screen(list));

        ShopHost.tap(list, R.id.screen_ll);
        AppHost.settle();
        // Dismissing the popup directly stands for closing the filter with no kind picked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        View goods = list.findViewById(R.id.list_lv);
        long now = SystemClock.uptimeMillis();
        // A synthetic pull sent straight to the list's onTouchEvent: down at y 100, move and up at
        // y 700, a 600-pixel downward drag.
        goods.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        goods.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 700, 0));
        goods.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 700, 0));
        // Idling the main looper for one second lets work posted after the pull run before the
        // screen is compared.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHost.settle();
        // Equality with the text taken before the reorder shows the pull reloaded the list in its
        // default order.
        assertEquals(byDefault, AppHost.screen(list));
    }
}
