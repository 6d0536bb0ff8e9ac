/*
 * Tests the income screen for two seeded accounts, reading each figure from its text view. For the
 * first account it checks the balance, total, pending, share and commission. For the second it
 * checks the balance and total and finds its share list empty. The second test stores profile
 * state "5" before launching, so withdrawing starts nothing and shows the remind_wait dialog,
 * while the bank card page still opens.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

/** Income overview: the parts of the income, and which states may withdraw or set the bank card. */
@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest {

    @Test
    public void showsTheBalanceTotalPendingShareAndCommission() throws Exception {
        AppHost.loggedIn();
        Activity income = AppHost.launch(IncomeActivity.class);
        AppHost.settle();
        assertEquals("1500.00", text(income, R.id.money_tv));
        // The total equals the balance plus pending, share and commission: 1500.00 + 300.00 +
        // 12.80 + 0.00 = 1812.80.
        assertEquals("1812.80", text(income, R.id.total_income_tv));
        assertEquals("300.00", text(income, R.id.booked_tv));
        assertEquals("12.80", text(income, R.id.fenrun_tv));
        assertEquals("0.00", text(income, R.id.commission_tv));

        AppHost.loggedIn("13911112222", "654321");
        income = AppHost.launch(IncomeActivity.class);
        AppHost.settle();
        assertEquals("320.00", text(income, R.id.money_tv));
        assertEquals("470.00", text(income, R.id.total_income_tv));
        // The share list opened for the second account, now logged in, shows its no-data view.
        Activity share = CommissionActivityTest.open("1");
        assertEquals(View.VISIBLE, share.findViewById(R.id.no_data_tv).getVisibility());
    }

    @Test
    public void aPersonWaitingForReviewMaySetTheBankCardButNotYetWithdraw() throws Exception {
        Application app = AppHost.loggedIn();
        PreferenceStore store = PreferenceStore.getInstance(app);
        LoginData data = store.getLoginData();
        // The state is changed on the saved login data and written back, so the screen launched
        // next reads "5".
        data.getBase().getProfiles().setState("5");
        store.saveLoginData(data);
        Activity income = AppHost.launch(IncomeActivity.class);
        AppHost.settle();

        income.findViewById(R.id.withdrawal_tv).performClick();
        // No screen starts for withdrawing in this state.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains(Wallet.string(R.string.remind_wait)));
        // The dialog is closed with 确定 before the bank card row is tapped.
        Wallet.clickInDialog("确定");

        income.findViewById(R.id.withdrawal_bank_ll).performClick();
        assertEquals(WithDrawBankActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        // Reads the shown text of the text view with this id.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
