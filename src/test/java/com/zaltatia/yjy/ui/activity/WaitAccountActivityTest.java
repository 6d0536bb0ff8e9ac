/*
 * Checks that the pending-income screen lists a 30.00 promotion reward. Tapping its first row must
 * then open BillDetailActivity showing that reward as +30.00 and still pending.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Income still to be booked, and its bill. */
@RunWith(RobolectricTestRunner.class)
public class WaitAccountActivityTest {

    @Test
    public void listsThePendingIncomeAndOpensItsBill() throws Exception {
        AppHost.loggedIn();
        Activity pending = AppHost.launch(WaitAccountActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(pending), AppHost.screen(pending).contains("[推广奖励] [2024-01-20 10:00:00] [30.00]"));
        ((RecyclerView) pending.findViewById(R.id.list_lv)).getChildAt(0).performClick();
        // The tap on the first row must have started the bill screen, not some other activity.
        Activity bill = AppHost.next();
        assertEquals(BillDetailActivity.class, bill.getClass());
        AppHost.settle();
        assertTrue(AppHost.screen(bill), AppHost.screen(bill).contains("[推广奖励] [+30.00] [待入账]"));
    }
}
