/*
 * Checks the shop search opened from the home page and the keyword history it keeps between
 * openings. search types a keyword, taps search and settles. history reads the kept keywords as
 * tags separated by semicolons, most recent first. Opening the screen again reads the stored
 * history afresh. Other cases cover tapping a kept keyword, clearing, loading the next page, and
 * blank or unmatched keywords.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the shop from the home page, and the history of keywords it keeps. */
@RunWith(RobolectricTestRunner.class)
public class MainSearchHisActivityTest {

    /**
     * Each call launches a new screen with the home-page extras, which reloads the stored history.
     */
    static MainSearchHisActivity open() throws Exception {
        return ShopHost.open(MainSearchHisActivity.class, "from", "main", "type", "edittext");
    }

    static void search(MainSearchHisActivity screen, String keyword) throws Exception {
        ((EditText) screen.findViewById(R.id.search_et)).setText(keyword);
        // Settling after the tap lets the search reply fill the list.
        ShopHost.tap(screen, R.id.search_tv);
        AppHost.settle();
    }

    /**
     * Only the direct children of the history view are read, each assumed to be a text tag.
     */
    static String history(MainSearchHisActivity screen) {
        ViewGroup tags = screen.findViewById(R.id.history);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            out.append(((TextView) tags.getChildAt(i)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void searchShowsTheGoodsFoundAndKeepsTheKeyword() throws Exception {
        AppHost.loggedIn();
        MainSearchHisActivity screen = open();
        search(screen, "绿茶");
        assertTrue(AppHost.screen(screen).contains("有机高山绿茶 250g"));
        assertFalse(AppHost.screen(screen).contains("土蜂百花蜜 500g"));

        ShopHost.tapRow((ListView) screen.findViewById(R.id.list_lv), 0);
        Intent detail = ShopHost.started();
        assertEquals("g1", detail.getStringExtra("gid"));

        search(screen, "保温杯");
        // The newest keyword comes first: searching 保温杯 after 绿茶 gives "保温杯;绿茶;".
        assertEquals("保温杯;绿茶;", history(open()));
    }

    @Test
    public void tappingAKeptKeywordSearchesItAgainAndPutsItFirst() throws Exception {
        AppHost.loggedIn();
        MainSearchHisActivity first = open();
        search(first, "绿茶");
        search(first, "保温杯");
        MainSearchHisActivity screen = open();
        ViewGroup tags = screen.findViewById(R.id.history);
        // Child 1 is 绿茶, the older keyword; tapping it searches it again.
        tags.getChildAt(1).performClick();
        AppHost.settle();
        assertEquals("绿茶", ((EditText) screen.findViewById(R.id.search_et)).getText().toString());
        assertTrue(AppHost.screen(screen).contains("有机高山绿茶 250g"));
        // Searching a kept keyword again moves it to the front instead of adding it twice.
        assertEquals("绿茶;保温杯;", history(open()));
    }

    @Test
    public void clearingForgetsTheKeywords() throws Exception {
        AppHost.loggedIn();
        search(open(), "绿茶");
        MainSearchHisActivity screen = open();
        // Clearing the history shows the empty-history view at once, and a new screen finds no
        // keywords.
        ShopHost.tap(screen, R.id.clear_ll);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_search_history).getVisibility());
        assertEquals("", history(open()));
    }

    @Test
    public void scrollingToTheEndAsksForTheNextPageAndKeepsWhatIsShown() throws Exception {
        AppHost.loggedIn();
        MainSearchHisActivity screen = open();
        // every price holds "00": all goods are found, fewer than a page
        search(screen, "00");
        assertTrue(AppHost.screen(screen).contains("有机高山绿茶 250g"));
        ((ScrollView) screen.findViewById(R.id.my_scroll)).scrollTo(0, 100000);
        AppHost.await(() -> screen.getString(R.string.xrecycler_no_more).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.xrecycler_no_more), ShadowToast.getTextOfLatestToast());
        AppHost.settle();
        // The goods already shown stay in the list after the empty next page.
        assertTrue(AppHost.screen(screen).contains("有机高山绿茶 250g"));
    }

    @Test
    public void blankKeywordIsRefusedAndAKeywordWithoutGoodsShowsNoData() throws Exception {
        AppHost.loggedIn();
        MainSearchHisActivity screen = open();
        // A keyword of only spaces is refused with a prompt and is not kept in the history.
        search(screen, "   ");
        assertEquals(screen.getString(R.string.search_keywords), ShadowToast.getTextOfLatestToast());
        assertEquals("", history(open()));

        search(screen, "不存在的货");
        // A keyword that matches no goods shows the no-data view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_ll).getVisibility());
    }
}
