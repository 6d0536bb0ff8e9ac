/*
 * Tests the supply search screen through two helpers. search types a keyword, taps search and
 * returns the intent ShopHost recorded as started. history joins the keyword tags in the order
 * they are shown. The tests follow a search into its results and a product, and check that
 * returning clears the field and keeps the keyword. They also check that a hot word searches too,
 * that only the five newest keywords are kept, newest first, and that a blank keyword starts
 * nothing.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the brand supply, its hot words and the keywords it keeps. */
@RunWith(RobolectricTestRunner.class)
public class SupplySearchActivityTest {

    static Intent search(SupplySearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.head_et)).setText(keyword);
        ShopHost.tap(screen, R.id.search_tv);
        // Returns null when the screen starts nothing, which the blank-keyword test relies on.
        return ShopHost.started();
    }

    static String history(SupplySearchActivity screen) {
        ViewGroup tags = screen.findViewById(R.id.history);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            // Each tag text is followed by a semicolon, so one kept keyword gives "红糖;" and no
            // tags give an empty string.
            out.append(((TextView) tags.getChildAt(i)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void aSearchOpensTheGoodsFoundAndKeepsTheKeyword() throws Exception {
        AppHost.loggedIn();
        SupplySearchActivity screen = ShopHost.open(SupplySearchActivity.class);
        Intent found = search(screen, "红糖");
        assertEquals("红糖", found.getStringExtra("keyword"));
        Activity results = AppHost.launch(HightCustomizationActivity.class, found);
        AppHost.settle();
        assertTrue(AppHost.screen(results).contains("古法手工红糖 400g"));
        ShopHost.tapText(results, "古法手工红糖 400g");
        // Tapping the product passes its price as a string with two decimals.
        assertEquals("36.00", ShopHost.started().getStringExtra("price"));

        // back from the results: the field is emptied and the keyword kept
        shadowOf(screen).receiveResult(found, Activity.RESULT_OK, null);
        assertEquals("", ((EditText) screen.findViewById(R.id.head_et)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.history_ll).getVisibility());
        assertEquals("红糖;", history(screen));
    }

    @Test
    public void aHotWordSearchesAndOnlyTheFiveNewestKeywordsAreShown() throws Exception {
        AppHost.loggedIn();
        SupplySearchActivity screen = ShopHost.open(SupplySearchActivity.class);
        for (String keyword : new String[]{"一", "二", "三", "四", "五"}) {
            search(screen, keyword);
        }
        ShopHost.tapRow((AdapterView<?>) screen.findViewById(R.id.hot_search_gv), 1);
        assertEquals("蜂蜜", ShopHost.started().getStringExtra("keyword"));
        // Five typed keywords plus the hot word make six. The oldest, 一, is dropped and the rest
        // read newest first. A fresh screen is opened to show the history outlives one screen.
        assertEquals("蜂蜜;五;四;三;二;", history(ShopHost.open(SupplySearchActivity.class)));
    }

    @Test
    public void aBlankKeywordIsRefused() throws Exception {
        AppHost.loggedIn();
        SupplySearchActivity screen = ShopHost.open(SupplySearchActivity.class);
        // A keyword of spaces counts as blank: nothing is started and a toast asks for keywords.
        assertEquals(null, search(screen, "  "));
        assertEquals(screen.getString(R.string.search_keywords), ShadowToast.getTextOfLatestToast());
    }
}
