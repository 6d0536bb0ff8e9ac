/*
 * Tests the brand trader list of the logged-in account and its search. The list shows a count
 * followed by the ge string, and tapping a row opens that trader's article page in WebActivity.
 * The search screen opens from the header's right button. It refuses an empty word with a toast,
 * lists only traders whose names contain the word, and shows its no-data view when nothing
 * matches.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The brand traders of the account: the list, a trader's page and the search. */
@RunWith(RobolectricTestRunner.class)
public class MyBrandTradersActivityTest {

    @Test
    public void aListedBrandTraderOpensItsPage() throws Exception {
        AppHost.loggedIn();
        MyBrandTradersActivity traders = AppHost.launch(MyBrandTradersActivity.class);
        AppHost.settle();
        // The count is the number of traders, here 2, with the ge string appended and no space
        // between.
        assertEquals("2" + traders.getString(R.string.ge), ((TextView) traders.findViewById(R.id.number_tv)).getText().toString());
        ListView list = (ListView) traders.findViewById(R.id.list_rv);
        MerchantScreens.clickRow(list, "山野蜂业");
        Intent web = shadowOf(traders.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), MerchantScreens.screenOf(web));
        // Only the end of the URL is checked, so the host part is free to differ.
        assertTrue(web.getStringExtra("url").endsWith("article/3"));
    }

    @Test
    public void theSearchNeedsAWordAndFindsTheTradersNamingIt() throws Exception {
        AppHost.loggedIn();
        MyBrandTradersActivity traders = AppHost.launch(MyBrandTradersActivity.class);
        traders.findViewById(R.id.head_img_right).performClick();
        MyBrandSearchActivity search = (MyBrandSearchActivity) AppHost.next();
        search.findViewById(R.id.search_tv).performClick();
        assertEquals(search.getString(R.string.please_input_zi), ShadowToast.getTextOfLatestToast());
        AppHost.settle(); // ButterKnife takes clicks again once the looper has run

        ((EditText) search.findViewById(R.id.head_et)).setText("蜂业");
        search.findViewById(R.id.search_tv).performClick();
        ListView found = (ListView) search.findViewById(R.id.list_lv);
        MerchantScreens.rowView(found, "山野蜂业");
        AppHost.settle();
        // This is checked after settling, so a late-added row would also be caught; the
        // non-matching trader must not appear.
        assertEquals(-1, MerchantScreens.row(found, "云岭茶业"));

        ((EditText) search.findViewById(R.id.head_et)).setText("没有这个品牌");
        search.findViewById(R.id.search_tv).performClick();
        // The empty result arrives after the request, so the test waits for no_data_ll to become
        // visible.
        assertTrue(AppHost.await(() -> search.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE));
    }
}
