/*
 * Tests for DepositTradeListActivity, which is launched with an int "type" extra that picks the
 * account. list logs in, launches the screen and settles it. tap finds a row by the text in its
 * svi_tv field and clicks it. details taps a row, then launches and settles the screen the list
 * started. Assertions read the whole screen text through AppHost.screen, where each text appears
 * in brackets in on-screen order.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SVI trades of the deposit (51) and escrow (52) accounts, and the details of one. */
@RunWith(RobolectricTestRunner.class)
public class DepositTradeListActivityTest {

    private static Activity list(int type) throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositTradeListActivity.class).putExtra("type", type);
        Activity screen = AppHost.launch(DepositTradeListActivity.class, intent);
        AppHost.settle();
        return screen;
    }

    /** Taps the trade whose row shows the amount (others' tests may add trades above it). */
    private static void tap(Activity screen, String amount) {
        ListView trades = (ListView) screen.findViewById(R.id.list_lv);
        for (int row = 0; row < trades.getAdapter().getCount(); row++) {
            View view = trades.getAdapter().getView(row, null, trades);
            if (((TextView) view.findViewById(R.id.svi_tv)).getText().toString().equals(amount)) {
                // The item id passed is the row position. If no row shows the amount, an
                // AssertionError naming that amount is thrown instead of clicking nothing.
                trades.performItemClick(view, row, row);
                return;
            }
        }
        throw new AssertionError("no trade of " + amount);
    }

    /** Taps the trade and opens the details screen the list starts. */
    private static Activity details(Activity screen, String amount) throws Exception {
        tap(screen, amount);
        Activity details = AppHost.next();
        AppHost.settle();
        return details;
    }

    @Test
    public void listsTradesInAndOutAndShowsACompletedOne() throws Exception {
        Activity screen = list(51);
        String texts = AppHost.screen(screen);
        // The bracketed texts in a row appear in order: time, address, signed amount, then
        // direction. Incoming trades carry "+" and outgoing trades carry "-".
        assertTrue(texts, texts.contains("[2024-01-12 10:00:00] [0x5f3e8a2b9c7d4e1f0a6b3c8d2e9f7a1b4c6d8e0f] [+10.0000] [转入]"));
        assertTrue(texts, texts.contains("[-5.0000] [转出]"));

        Activity details = details(screen, "+10.0000");
        texts = AppHost.screen(details);
        assertTrue(texts, texts.contains("[+10.0000 SVI]") && texts.contains("[已完成]") && texts.contains("[0.0100]"));
        assertTrue(texts, texts.contains("[0xa1b2c3d4e5f60718293a4b5c6d7e8f9012345678]") && texts.contains("[2024-01-12 10:05:00]"));
        assertTrue(texts, texts.contains("[首次转入]"));
        // The trade-number link opens WebActivity, whose "url" extra must end with "article/3".
        details.findViewById(R.id.see_trade_number).performClick();
        Intent chain = shadowOf(details).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), chain.getComponent().getClassName());
        assertTrue(chain.getStringExtra("url"), chain.getStringExtra("url").endsWith("article/3"));
    }

    @Test
    public void aPendingTradeHidesWhatItDoesNotHaveYet() throws Exception {
        // The -5.0000 trade is still pending. Its trade number, trade time and remarks rows must
        // be GONE rather than shown empty.
        Activity details = details(list(51), "-5.0000");
        String texts = AppHost.screen(details);
        assertTrue(texts, texts.contains("[-5.0000 SVI]") && texts.contains("[处理中]"));
        assertEquals(View.GONE, details.findViewById(R.id.trade_number_rl).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.trade_time_ll).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.remarks_ll).getVisibility());
    }

    @Test
    public void escrowTradesOpenTheirDetailsFromTheEscrowAccount() throws Exception {
        Activity screen = list(52);
        // For account 52 the test checks only the started intent. It must carry type 52 and the
        // trade id as the string "1".
        tap(screen, "+10.0000");
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(52, details.getIntExtra("type", 0));
        assertEquals("1", details.getStringExtra("id"));
    }
}
