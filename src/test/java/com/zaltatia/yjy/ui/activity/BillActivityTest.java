/*
 * Covers bills: the pager of bill lists with its income tab, one bill's detail, the type grid that
 * opens one type's list, and the time screen that checks and returns a date range. today builds
 * the date in the unpadded form that the time screen returns and the range list prints, so the
 * expected strings match whatever day the test runs. The time screen acts in two ways. Opened on
 * its own, it starts the screening list for the range. Opened from a screening list, it finishes
 * with the range as a result and starts nothing.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Bills: the list, one bill's detail, and the lists by type and by time. */
@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {

    /**
     * Calendar months count from zero, so one is added: 7 March 2024 gives 2024-3-7, with no zero
     * padding.
     */
    static String today() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
    }

    @Test
    public void listsTheBillsAndShowsTheDetailOfTheTappedOne() throws Exception {
        AppHost.loggedIn();
        Activity bills = AppHost.launch(BillActivity.class);
        AppHost.settle();
        String screen = AppHost.screen(bills);
        assertTrue(screen, screen.contains("[购物消费]"));
        assertTrue(screen, screen.contains("[-256.00] [已完成]"));
        assertTrue(screen, screen.contains("[+12.80] [已到账]"));
        ((ViewPager) bills.findViewById(R.id.mypager)).setCurrentItem(1);
        AppHost.settle();
        RecyclerView income = Wallet.billRows(bills, 1);
        assertEquals(1, income.getChildCount());
        assertEquals("+12.80", ((TextView) income.getChildAt(0).findViewById(R.id.money_tv)).getText().toString());

        RecyclerView rows = Wallet.billRows(bills, 0);
        // The row is found by its amount instead of a fixed position, so the click lands on the
        // promotion bill wherever it is listed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("+12.80".equals(((TextView) rows.getChildAt(i).findViewById(R.id.money_tv)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        Activity detail = AppHost.next();
        assertEquals(BillDetailActivity.class, detail.getClass());
        AppHost.settle();
        String shown = AppHost.screen(detail);
        assertTrue(shown, shown.contains("[推广奖励] [+12.80] [已到账]"));
        assertTrue(shown, shown.contains("[来源] [好友下单]"));
    }

    @Test
    public void aTypeOpensTheListOfItsBillsOnly() throws Exception {
        AppHost.loggedIn();
        Activity types = AppHost.launch(BillTypeActivity.class);
        AppHost.settle();
        GridView grid = (GridView) types.findViewById(R.id.list_gv);
        assertTrue(AppHost.screen(types), AppHost.screen(types).contains("[全部] [收入] [支出] [提现]"));
        // Grid position 1 is the income type; the list it opens has income only, so the spent
        // 256.00 is absent.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Activity list = AppHost.next();
        AppHost.settle();
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("[收入]"));
        assertTrue(screen, screen.contains("[+12.80]"));
        assertFalse(screen, screen.contains("256.00"));
    }

    @Test
    public void aTimeRangeMustNotEndBeforeItStartsAndOpensTheBillsOfTheRange() throws Exception {
        AppHost.loggedIn();
        Activity time = AppHost.launch(BillTypeTimeActivity.class);
        android.widget.DatePicker picker = (android.widget.DatePicker) time.findViewById(R.id.datePicker);
        // The end field is selected and the picker moved to yesterday, putting the end before the
        // start; confirm then toasts and starts no screen.
        time.findViewById(R.id.end_data_ll).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        time.findViewById(R.id.right_tv).performClick();
        assertEquals(Wallet.string(R.string.time_defeated_please_chose), Wallet.toast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Selecting the end field again and confirming gives a range of today to today, which
        // opens the screening list; no 12.80 bill falls in that range.
        time.findViewById(R.id.end_data_ll).performClick();
        time.findViewById(R.id.right_tv).performClick();
        Activity list = AppHost.next();
        assertEquals(BillScreeningActivity.class, list.getClass());
        AppHost.settle();
        String screen = AppHost.screen(list);
        assertTrue(screen, screen.contains("[" + today() + Wallet.string(R.string.to) + today() + "]"));
        assertFalse(screen, screen.contains("12.80"));
    }

    @Test
    public void theTypeListTakesItsTimeRangeBackFromTheTimeScreen() throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillScreeningActivity.class)
                .putExtra("type", "1").putExtra("title", "收入");
        Activity list = AppHost.launch(BillScreeningActivity.class, intent);
        AppHost.settle();
        // The top-right button opens the time screen from inside a type list.
        list.findViewById(R.id.head_img_right).performClick();
        Activity time = AppHost.next();
        time.findViewById(R.id.end_data_ll).performClick();
        time.findViewById(R.id.right_tv).performClick();
        // Here the time screen finishes with RESULT_OK and the range as start_data and end_data,
        // and starts nothing, unlike when it is opened on its own.
        assertTrue(time.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        Intent range = shadowOf(time).getResultIntent();
        assertEquals(today(), range.getStringExtra("start_data"));
        assertEquals(today(), range.getStringExtra("end_data"));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
