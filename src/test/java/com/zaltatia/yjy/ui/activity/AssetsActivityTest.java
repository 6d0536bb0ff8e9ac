/*
 * Covers the usable-assets flow: the monthly record list, a record's detail, and the type and date
 * filter screens that hand their choice back by activity result. Records are grouped under month
 * headers, and a row opens a detail screen for its day. The filter screens pass the range as
 * start_data and end_data strings in unpadded year-month-day form, together with a type code. The
 * list reloads with only the matching rows once a result arrives. One test builds its own records
 * by running two deposits through the deposit test's helpers before opening the list.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Usable assets: the records by month, a record's detail, and the type and time filters. */
@RunWith(RobolectricTestRunner.class)
public class AssetsActivityTest {

    @Test
    public void listsTheRecordsByMonthAndOpensTheMinersDetail() throws Exception {
        AppHost.loggedIn();
        Activity assets = AppHost.launch(AssetsActivity.class);
        AppHost.settle();
        String screen = AppHost.screen(assets);
        // Month headers use the year and a two-digit month, as in 2024年01月, and each row pairs its
        // kind with a signed amount at four decimals.
        assertTrue(screen, screen.contains("[2024年01月]"));
        assertTrue(screen, screen.contains("[矿工收益] [+2.5000SVI]"));
        RecyclerView months = (RecyclerView) assets.findViewById(R.id.list_rv);
        // A RecyclerView binds only the rows in view, so the earlier month is scrolled into view
        // before its header can be read, then scrolled back so the row clicked below is on screen.
        months.scrollToPosition(1);
        AppHost.settle();
        assertTrue(AppHost.screen(assets), AppHost.screen(assets).contains("[2023年12月]"));
        months.scrollToPosition(0);
        AppHost.settle();

        // The miner row is tapped through its assets_ll container; the detail then shows that
        // day's date, a total, a count with the ge unit and the single record's amount.
        Wallet.clickRowOf(assets, "矿工收益", R.id.assets_ll);
        Activity detail = AppHost.next();
        assertEquals(AssetsDetailsActivity.class, detail.getClass());
        AppHost.settle();
        screen = AppHost.screen(detail);
        assertTrue(screen, screen.contains("[2024-01-15]"));
        assertTrue(screen, screen.contains("[+12.5000SVI]"));
        assertTrue(screen, screen.contains("[3" + Wallet.string(R.string.ge) + "]"));
        assertTrue(screen, screen.contains("[+2.5000SVI]"));
    }

    @Test
    public void twoTransfersToAnAddressOnOneDayListUnderThatDay() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        // Each round repeats the whole deposit: address, amount 10, confirm, the trade password in
        // the popup, then the confirm in the success dialog, so two separate transfer records
        // exist for the day.
        for (int i = 0; i < 2; i++) {
            Activity deposit = AssetsDepositActivityTest.open();
            AssetsDepositActivityTest.enter(deposit, R.id.purse_address_et, "0x5f3e8a2b9c7d4e1f0a6b3c8d2e9f7a1b4c6d8e0f");
            AssetsDepositActivityTest.enter(deposit, R.id.deposit_num_et, "10");
            deposit.findViewById(R.id.confirm_deposit).performClick();
            View password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) password.findViewById(R.id.password_et)).setText("246810");
            password.findViewById(R.id.finish_tv).performClick();
            AppHost.settle();
            Wallet.clickInDialog(Wallet.string(R.string.confirm));
        }
        Activity assets = AppHost.launch(AssetsActivity.class);
        // await is given a condition on the screen text, so the test goes on once an amount with
        // the SVI unit is listed.
        AppHost.await(() -> AppHost.screen(assets).contains("SVI]"));
        // The day header is the date without its year: for 2024-03-07, substring(5) gives 03-07,
        // followed by the full date and then both records in order.
        String flow = AppHost.screen(assets), day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertTrue(flow, flow.contains("[" + day.substring(5) + "] [" + day + "] [资产转出] [+10SVI] [资产转出] [+10SVI]"));
    }

    @Test
    public void aChosenIncomeTypeGoesBackWithTheRangeItCameWithAndListsOnlyItsRows() throws Exception {
        AppHost.loggedIn();
        Activity assets = AppHost.launch(AssetsActivity.class);
        AppHost.settle();
        assets.findViewById(R.id.right_tv).performClick();
        // The type screen is launched by hand from the intent the list started for a result, with
        // a January range added, so the test can check that the range comes back unchanged.
        Intent intent = shadowOf(assets).getNextStartedActivityForResult().intent
                .putExtra("start_data", "2024-1-1").putExtra("end_data", "2024-1-31");
        Activity types = AppHost.launch(AssetsTypeActivity.class, intent);
        AppHost.settle();
        // Confirming before any type is chosen gives a toast instead of a result.
        types.findViewById(R.id.right_tv).performClick();
        assertEquals(Wallet.string(R.string.please_choose_type), Wallet.toast());

        ViewGroup income = (ViewGroup) types.findViewById(R.id.income_flow);
        assertTrue(AppHost.screen(types), AppHost.screen(types).contains("[挖矿收益] [矿工收益]"));
        // The first child of the income group is the mining income kind, whose type code comes
        // back as 1 next to the unchanged range.
        income.getChildAt(0).performClick();
        types.findViewById(R.id.right_tv).performClick();
        assertTrue(types.isFinishing());
        Intent chosen = shadowOf(types).getResultIntent();
        assertEquals("1", chosen.getStringExtra("type"));
        assertEquals("2024-1-1", chosen.getStringExtra("start_data"));
        assertEquals("2024-1-31", chosen.getStringExtra("end_data"));
        // Delivering the chosen intent against the original request makes the list reload; only
        // the mining row is left, and December drops out because it lies outside the January
        // range.
        shadowOf(assets).receiveResult(intent, Activity.RESULT_OK, chosen);
        AppHost.settle();
        String screen = AppHost.screen(assets);
        assertTrue(screen, screen.contains("[挖矿收益] [+1.2000SVI]"));
        assertFalse(screen, screen.contains("矿工收益") || screen.contains("2023年12月"));
    }

    @Test
    public void aMonthGoesBackAsItsFirstToLastDayAndADayRangeMustBeInOrder() throws Exception {
        AppHost.loggedIn();
        // Type 2 opens the date screen in month mode, where the day picked stands for its whole
        // month.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetsDateActivity.class).putExtra("type", "2");
        Activity date = AppHost.launch(AssetsDateActivity.class, intent);
        DatePicker picker = (DatePicker) date.findViewById(R.id.datePicker);
        // Picking 10 February 2024 returns 2024-2-1 to 2024-2-29, the 29 coming from the leap
        // year, and the type code is passed through.
        picker.updateDate(2024, Calendar.FEBRUARY, 10);
        date.findViewById(R.id.right_tv).performClick();
        Intent month = shadowOf(date).getResultIntent();
        assertEquals("2024-2-1", month.getStringExtra("start_data"));
        assertEquals("2024-2-29", month.getStringExtra("end_data"));
        assertEquals("2", month.getStringExtra("type"));

        Activity range = AppHost.launch(AssetsDateActivity.class, intent);
        // The range mode is switched on and its end field selected before the picker moves, so 5
        // January 2024 becomes the end; with the start left as opened, the end falls before it,
        // and confirm toasts and leaves the screen open.
        range.findViewById(R.id.select_tv).performClick();
        range.findViewById(R.id.end_data_ll).performClick();
        ((DatePicker) range.findViewById(R.id.datePicker)).updateDate(2024, Calendar.JANUARY, 5);
        range.findViewById(R.id.right_tv).performClick();
        assertEquals(Wallet.string(R.string.time_defeated_please_chose), Wallet.toast());
        assertTrue(!range.isFinishing());
    }
}
