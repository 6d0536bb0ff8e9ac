/*
 * Tests withdrawal as a second account, logged in before each test. The open helper reaches the
 * withdrawal screen from either the balance list or the income screen. The tests then drive the
 * amount field, the settlement choice and the account picker, reading results through text views
 * and Wallet's toast and dialog helpers. The first test follows one 123.45 withdrawal through its
 * fee, the result dialog, both balances, the withdrawal record and the bill tabs.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdrawal: an amount from one account, its fees, and the record the server keeps of it. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    @Before
    public void logIn() throws Exception {
        AppHost.start();
        // The assertions assume this account's balances: 300.00 in cash and 20.00 in rewards.
        AppHost.loggedIn("13911112222", "654321");
    }

    /**
     * Opens withdrawal as the logged-in 王五 (certified, with a card) does: by tapping the account
     * row at that position of his balance, or his income screen's withdraw button when row is null.
     */
    static Activity open(Integer row) throws Exception {
        // row picks the start screen: null opens the income screen, and any number opens the
        // balance list.
        Activity from = row == null ? AppHost.launch(IncomeActivity.class) : AppHost.launch(AccountBalanceActivity.class);
        AppHost.settle();
        if (row == null) {
            from.findViewById(R.id.withdrawal_tv).performClick();
        } else {
            ListView list = (ListView) from.findViewById(R.id.gridView1);
            // The row's child view, position and id are passed; a row beyond the laid-out children
            // passes a null view.
            list.performItemClick(list.getChildAt(row), row, row);
        }
        // The withdrawal screen is whatever AppHost.next() returns after the tap.
        Activity withdrawal = AppHost.next();
        AppHost.settle();
        return withdrawal;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsFromTheChosenAccountAndTheRecordListsIt() throws Exception {
        Activity withdrawal = open(0);
        assertEquals("现金账户", text(withdrawal, R.id.pay_name_tv));
        assertEquals("300.00", text(withdrawal, R.id.tv_can_withdraw));

        ((EditText) withdrawal.findViewById(R.id.money_et)).setText("123.45");
        withdrawal.findViewById(R.id.one_ll).performClick();
        // The fee is the amount times the rate, held within its bounds (2 to 25).
        assertEquals("25.0", text(withdrawal, R.id.poundage_tv));
        // 123.45 less the 25.0 fee leaves 98.45 to reach the account.
        assertEquals("98.45", text(withdrawal, R.id.to_the_account_tv));
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        String result = Wallet.dialogText();
        assertTrue(result, result.contains(Wallet.string(R.string.gongxi_ni_tixian) + "123.45"
                + Wallet.string(R.string.yuan_shijie_daozhang) + "98.45"));
        Wallet.clickInDialog(Wallet.string(R.string.confirm));
        AppHost.settle();
        // After confirming, the amount field is cleared and cash drops from 300.00 to 176.55
        // (300.00 - 123.45).
        assertEquals("", text(withdrawal, R.id.money_et));
        assertEquals("176.55", text(withdrawal, R.id.tv_can_withdraw));
        // The balance screen total is 196.55, which is the 176.55 cash plus the 20.00 reward
        // account.
        assertTrue(AppHost.shown(AccountBalanceActivity.class).contains("[￥196.55]"));

        Activity records = AppHost.launch(WithdrawalRecodeActivity.class);
        AppHost.settle();
        String screen = AppHost.screen(records);
        // The new record shows 123.45 with the status 处理中.
        assertTrue(screen, screen.contains("[123.45] [处理中]"));

        // The pending withdrawal is a bill under way, not a settled one.
        Activity bills = AppHost.launch(BillActivity.class);
        AppHost.settle();
        ViewPager pager = (ViewPager) bills.findViewById(R.id.mypager);
        pager.setCurrentItem(2);
        AppHost.settle();
        // Tab 2 must list the withdrawal as -123.45.
        assertTrue(amounts(Wallet.billRows(bills, 2)), amounts(Wallet.billRows(bills, 2)).contains("[-123.45]"));
        pager.setCurrentItem(3);
        // Tab 3 loads after the page change, so the test waits for rows first; an empty list would
        // otherwise pass the absence check.
        assertTrue(AppHost.await(() -> Wallet.billRows(bills, 3).getAdapter().getItemCount() > 0));
        assertFalse(amounts(Wallet.billRows(bills, 3)), amounts(Wallet.billRows(bills, 3)).contains("123.45"));
    }

    /** The amounts of the bill rows shown. */
    private static String amounts(RecyclerView rows) {
        // Only rows laid out as child views are read, each money_tv text appended as " [text]".
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.append(" [").append(((TextView) rows.getChildAt(i).findViewById(R.id.money_tv)).getText()).append(']');
        }
        return shown.toString();
    }

    @Test
    public void theAmountMustBeGivenWithinTheAccountAndASettlementChosen() throws Exception {
        Activity withdrawal = open(null);
        assertEquals("现金账户", text(withdrawal, R.id.pay_name_tv));
        EditText money = (EditText) withdrawal.findViewById(R.id.money_et);

        // An empty field and a lone "." both count as no amount.
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        assertEquals(Wallet.string(R.string.input_ti_xian_jin_e), Wallet.toast());
        money.setText(".");
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        assertEquals(Wallet.string(R.string.input_ti_xian_jin_e), Wallet.toast());

        money.setText("50");
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        // 50 is below the least allowed, and the toast names 100.0.
        assertEquals(Wallet.string(R.string.qing_input_da_yu) + "100.0" + Wallet.string(R.string.de_jin_e), Wallet.toast());

        money.setText("5000");
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        // 5000 exceeds the 300.00 cash balance, so the toast names 300.0 and the field is reset to
        // it.
        assertEquals(Wallet.string(R.string.ke_ti_xian_jian_e) + "300.0", Wallet.toast());
        assertEquals("300.0", money.getText().toString());

        money.setText("200.456");
        // Extra decimals are cut as typed, not rounded: 200.456 becomes 200.45.
        assertEquals("200.45", money.getText().toString());
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        // A valid amount still needs a settlement choice before submitting.
        assertEquals(Wallet.string(R.string.choose_jie_suan_fang_shi), Wallet.toast());
    }

    @Test
    public void choosingAnotherAccountShowsItsBalanceAndAsksForTheSettlementAgain() throws Exception {
        Activity withdrawal = open(0);
        ((EditText) withdrawal.findViewById(R.id.money_et)).setText("150");
        withdrawal.findViewById(R.id.one_ll).performClick();
        // The fee on 150 is held at 25.0, leaving 125.0.
        assertEquals("125.0", text(withdrawal, R.id.to_the_account_tv));

        withdrawal.findViewById(R.id.pay_method_ll).performClick();
        RecyclerView ways = (RecyclerView) Wallet.dialog().findViewById(R.id.list_lv);
        AppHost.settle();
        // The second picker row is the reward account with 20.00; switching clears the settlement,
        // so to-account shows 0.00.
        ways.getChildAt(1).performClick();
        assertEquals("奖励账户", text(withdrawal, R.id.pay_name_tv));
        assertEquals("20.00", text(withdrawal, R.id.balance_tv));
        assertEquals("0.00", text(withdrawal, R.id.to_the_account_tv));
        // back on the cash account, above the least that may be withdrawn
        withdrawal.findViewById(R.id.pay_method_ll).performClick();
        ((RecyclerView) Wallet.dialog().findViewById(R.id.list_lv)).getChildAt(0).performClick();
        assertEquals("300.00", text(withdrawal, R.id.balance_tv));
        // The earlier settlement choice does not survive the account switches, so submitting asks
        // for one again.
        withdrawal.findViewById(R.id.confirm_tv).performClick();
        assertEquals(Wallet.string(R.string.choose_jie_suan_fang_shi), Wallet.toast());
    }
}
