/*
 * Tests the order search screen, opened fresh after logging in. searchFor types a keyword, taps
 * search and waits until the row for the expected order number appears in the result ListView. The
 * tests check that results are limited to the keyword, that a blank keyword is refused, and that
 * an unmatched keyword shows the empty view. They also check that a found order can be received
 * from its row, and that the search history is kept across screens, replayed by a tap and cleared.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Looking orders up by a keyword, with the search history, and acting on a found order. */
@RunWith(RobolectricTestRunner.class)
public class OrderSearchActivityTest {
    private OrderSearchActivity search;
    private ListView list;

    @Before
    public void open() throws Exception {
        AppHost.loggedIn();
        // Each test gets a new screen, and list is read from that screen so rowOf looks at this
        // screen's results.
        search = OrderKit.open(OrderSearchActivity.class, null);
        list = (ListView) search.findViewById(R.id.list_lv);
    }

    private void searchFor(String keyword, String sn) throws Exception {
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        search.findViewById(R.id.search_tv).performClick();
        // Returns only once the row exists, so callers can use OrderKit.rowOf right after without
        // a null check.
        AppHost.await(() -> OrderKit.rowOf(list, sn) != null);
    }

    @Test
    public void orderIsFoundByItsNumberAndTheKeywordKept() throws Exception {
        String sn = OrderKit.placeOrder("gp2", 1);
        searchFor(sn, sn);
        // Another order number must be absent, showing that the results are narrowed to the
        // keyword.
        assertNull(OrderKit.rowOf(list, "202401150001"));
        assertNotNull(OrderKit.rowOf(list, sn));
        ViewGroup history = (ViewGroup) search.findViewById(R.id.history);
        assertEquals(sn, ((TextView) history.getChildAt(0)).getText().toString());
    }

    @Test
    public void blankOrUnmatchedKeywordFindsNothing() throws Exception {
        ((EditText) search.findViewById(R.id.search_et)).setText("  ");
        search.findViewById(R.id.search_tv).performClick();
        // A keyword of spaces only is refused with a toast.
        assertEquals("请输入搜索关键字", OrderKit.toast());
        ((EditText) search.findViewById(R.id.search_et)).setText("没有这单");
        search.findViewById(R.id.search_tv).performClick();
        AppHost.await(() -> search.findViewById(R.id.no_data_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_data_ll).getVisibility());
        // An adapter count of 0 confirms that the empty view is not hiding stale rows.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void foundOrderIsReceived() throws Exception {
        String sn = OrderKit.placeOrder("gp1", 1);
        OrderKit.payWithPoints(sn);
        searchFor(sn, sn);
        // For an order paid with points, the row's second button receives the order and asks for
        // confirmation first.
        OrderKit.rowOf(list, sn).findViewById(R.id.button_two_tv).performClick();
        OrderKit.confirm();
        assertEquals("操作成功", OrderKit.toast());
        AppHost.await(() -> "已完成".equals(((TextView) OrderKit.rowOf(list, sn).findViewById(R.id.state_tv)).getText().toString()));
        assertEquals("已完成", ((TextView) OrderKit.rowOf(list, sn).findViewById(R.id.state_tv)).getText().toString());
    }

    @Test
    public void historyIsClearedAndAKeptKeywordSearchedAgain() throws Exception {
        String sn = OrderKit.placeOrder("gp3", 1);
        searchFor(sn, sn);
        search.finish();
        // The screen is reopened so the history shown comes from what was kept, not from the old
        // screen's views. list is read again so the wait below looks at the new screen.
        search = OrderKit.open(OrderSearchActivity.class, null);
        list = (ListView) search.findViewById(R.id.list_lv);
        ViewGroup history = (ViewGroup) search.findViewById(R.id.history);
        assertEquals(View.VISIBLE, search.findViewById(R.id.history_ll).getVisibility());
        // Tapping a kept keyword puts it back in the search box and searches with it.
        history.getChildAt(0).performClick();
        AppHost.await(() -> OrderKit.rowOf(list, sn) != null);
        assertEquals(sn, ((EditText) search.findViewById(R.id.search_et)).getText().toString());
        assertNotNull(OrderKit.rowOf(list, sn));

        search.findViewById(R.id.clear_ll).performClick();
        assertEquals(0, history.getChildCount());
        // A new screen with history_ll GONE shows that the clearing was kept, not only removed
        // from the views.
        search = OrderKit.open(OrderSearchActivity.class, null);
        assertEquals(View.GONE, search.findViewById(R.id.history_ll).getVisibility());
    }
}
