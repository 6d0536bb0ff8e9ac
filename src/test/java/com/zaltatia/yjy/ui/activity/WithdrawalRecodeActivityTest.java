/*
 * Drives the withdrawal record screen under Robolectric through AppHost. Each test logs in,
 * launches the screen and waits for it to load, then checks the list's adapter count, the header
 * totals and the rendered screen text. The first test pages the list with scrollToEnd until no
 * more records come. The second test posts a withdrawal through OrderKit before launch, clicks the
 * first row and follows the started intent into BillDetailActivity.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdrawal records, ten a page: scrolling to the end brings the next page, then no more. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalRecodeActivityTest {

    /**
     * Settles once so the smooth scroll has finished before the idle callback is fired by hand,
     * and again after the looper advance so the page that arrives is bound.
     */
    private static void scrollToEnd(RecyclerView rows) throws Exception {
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        // The list asks for more once scrolling stops on its last row; its request waits a second.
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 1100 ms is the one-second request delay plus 100 ms of margin, so the delayed request
        // has run when the second settle starts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AppHost.settle();
    }

    @Test
    public void theOldestRecordsArriveOnTheNextPage() throws Exception {
        AppHost.loggedIn();
        Activity records = AppHost.launch(WithdrawalRecodeActivity.class);
        AppHost.settle();
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.list_lv);
        // The first page holds ten rows while the header counts 11 records totalling 1155.00, so
        // one record is left for the next page; W202312200001 is that one.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertFalse(AppHost.screen(records).contains("W202312200001"));
        assertEquals("11", ((TextView) records.findViewById(R.id.number_tv)).getText().toString());
        assertEquals("1155.00", ((TextView) records.findViewById(R.id.money_tv)).getText().toString());

        scrollToEnd(rows);
        // await polls rather than asserting at once, because the second page may land after the
        // settle inside scrollToEnd.
        assertTrue(AppHost.await(() -> rows.getAdapter().getItemCount() > 10));
        // Scrolls to the new last row so it is laid out and its text shows up in AppHost.screen.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.settle();
        assertTrue(AppHost.screen(records), AppHost.screen(records).contains("[W202312200001] [2023-12-20 10:00:00] [110.00] [已到账]"));

        // Two more end scrolls with nothing left to load must keep the count at all and show the
        // no-more toast; the second call checks that a repeated request past the end adds no rows.
        int all = rows.getAdapter().getItemCount();
        scrollToEnd(rows);
        scrollToEnd(rows);
        assertEquals(all, rows.getAdapter().getItemCount());
        assertEquals(Wallet.string(R.string.xrecycler_no_more), Wallet.toast());
    }

    @Test
    public void aNewWithdrawalOpensItsBill() throws Exception {
        AppHost.loggedIn();
        // Request values for a 150.00 withdrawal, sent before the screen opens so that this record
        // is the one at row 0.
        java.util.Map<String, String> values = new java.util.HashMap<>();
        values.put("type", "1");
        values.put("money", "150.00");
        values.put("ptid", "1");
        OrderKit.send(unnamed.ApiUrls.wealthCashUrl, com.zaltatia.yjy.ui.entity.RcodeInfo.class, values);
        Activity records = AppHost.launch(WithdrawalRecodeActivity.class);
        AppHost.settle();
        RecyclerView rows = (RecyclerView) records.findViewById(R.id.list_lv);
        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        // Under Robolectric the click only records the started intent; launching
        // BillDetailActivity with that intent is what brings the bill screen up.
        Activity bill = AppHost.launch(BillDetailActivity.class, org.robolectric.Shadows.shadowOf(records).getNextStartedActivity());
        AppHost.settle();
        assertEquals("提现", ((TextView) bill.findViewById(R.id.type_name_tv)).getText().toString());
        assertTrue(((TextView) bill.findViewById(R.id.money_tv)).getText().toString().contains("150.00"));
        String shown = AppHost.screen(bill);
        // The pattern accepts any word-character order number and any yyyy-MM-dd HH:mm:ss time,
        // since both are set when the withdrawal is made.
        assertTrue(shown, shown.matches(".*\\[处理中\\] \\[订单号\\] \\[\\w+\\] \\[时间\\] \\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\].*"));
    }
}
