/*
 * Opens CommissionActivity with type "1" for shares or "2" for commissions through open, which
 * settles so the list data is shown. The first test compares the titles and rows of both types.
 * The second picks a start date on the time screen, hands its result back to the list by hand, and
 * checks that an earlier record drops out.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Share and commission lists, opened from the income overview with their type. */
@RunWith(RobolectricTestRunner.class)
public class CommissionActivityTest {

    /**
     * Package-visible and static, so other tests in this package can open the list the same way.
     */
    static Activity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommissionActivity.class).putExtra("type", type);
        Activity list = AppHost.launch(CommissionActivity.class, intent);
        AppHost.settle();
        return list;
    }

    @Test
    public void theShareListShowsTheShareIncomeAndTheCommissionListItsOwn() throws Exception {
        AppHost.loggedIn();
        Activity share = open("1");
        String screen = AppHost.screen(share);
        assertTrue(screen, screen.contains("[" + Wallet.string(R.string.share_benefit) + "]"));
        assertTrue(screen, screen.contains("[推广奖励] [2024-01-11 12:00:00] [+12.80] [已到账]"));

        Activity commission = open("2");
        screen = AppHost.screen(commission);
        assertTrue(screen, screen.contains("[" + Wallet.string(R.string.commission) + "]"));
        // The commission type has no records for this account, so the empty text is shown.
        assertEquals(View.VISIBLE, commission.findViewById(R.id.no_data_tv).getVisibility());
    }

    @Test
    public void theChosenTimeRangeComesBackToTheList() throws Exception {
        AppHost.loggedIn();
        Activity share = open("1");
        share.findViewById(R.id.head_img_right).performClick();
        // AppHost.next returns the time screen that the tap started.
        Activity time = AppHost.next();
        time.findViewById(R.id.start_data_ll).performClick();
        ((DatePicker) time.findViewById(R.id.datePicker)).updateDate(2024, Calendar.JANUARY, 12);
        time.findViewById(R.id.end_data_ll).performClick();
        time.findViewById(R.id.right_tv).performClick();
        // Opened for a result, the time screen returns a range and starts nothing on the
        // application.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(time).getResultCode());
        // The list's for-result request is answered with the time screen's result intent, as on a
        // real return.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(time).getResultIntent());
        AppHost.settle();
        // The +12.80 record is dated 2024-01-11, before the chosen start of 2024-01-12, so it must
        // drop out.
        assertTrue(AppHost.screen(share), !AppHost.screen(share).contains("+12.80"));
    }
}
