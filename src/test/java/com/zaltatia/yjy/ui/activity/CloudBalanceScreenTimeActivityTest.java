/*
 * Drives the time-range screen in three ways under Robolectric. From the filter screen, a chosen
 * start date is sent on, with the "from" extra, to the details screen. Opened directly, an empty
 * or reversed range is refused with a toast and no launch. Opened from the details screen for a
 * result, it finishes and hands back start and end dates. Each test logs in through AppHost,
 * relaunches each screen from the intent the previous one recorded, and compares shown dates with
 * the day helper's formatting of the current calendar.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

/** Choosing a time range for the released-SVI records, from the filter screen or from the results. */
@RunWith(RobolectricTestRunner.class)
public class CloudBalanceScreenTimeActivityTest {

    /**
     * Formats a date the way the screen's date fields are compared here: year, one-based month and
     * day with no zero padding. For example, 14 January 2024 gives "2024-1-14". Calendar.MONTH
     * counts from zero, hence the +1.
     */
    private static String day(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Casts whatever view the id resolves to; every id passed here names a text field.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aStartDateFromTheFilterScreenShowsTheRecordsSinceThen() throws Exception {
        AppHost.loggedIn();
        // The "from" value must survive both hops, and it is checked again on the intent the time
        // screen starts onward.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudBalanceScreenActivity.class).putExtra("from", "release");
        Activity filter = AppHost.launch(CloudBalanceScreenActivity.class, intent);
        AppHost.settle();
        // Under Robolectric the click only records a started-for-result intent, so that intent is
        // relaunched by hand to give the time screen the same extras.
        filter.findViewById(R.id.select_time_ll).performClick();
        Activity time = AppHost.launch(CloudBalanceScreenTimeActivity.class, shadowOf(filter).getNextStartedActivityForResult().intent);
        String today = day(Calendar.getInstance());
        // Before any picker change, the start field defaults to today's date.
        assertEquals(today, text(time, R.id.start_data_et));
        ((DatePicker) time.findViewById(R.id.datePicker)).updateDate(2024, Calendar.JANUARY, 14);

        // With only a start date and no result expected, confirming starts the details screen
        // instead of returning a range.
        time.findViewById(R.id.right_tv).performClick();
        Intent next = shadowOf(time).getNextStartedActivity();
        assertEquals("release", next.getStringExtra("from"));
        Activity results = AppHost.launch(CloudBalanceScreenDetailsActivity.class, next);
        AppHost.settle();
        String texts = AppHost.screen(results);
        // The joined screen text is the failure message, so a failing run shows what was
        // displayed. The label for the chosen start date must appear, the -5.0000 record must be
        // listed and the +1.2000 record must not.
        assertTrue(texts, texts.contains("[2024-1-14至今]") && texts.contains("[-5.0000]") && !texts.contains("+1.2000"));
    }

    @Test
    public void theRangeNeedsADateAndMustNotEndBeforeItStarts() throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudBalanceScreenTimeActivity.class).putExtra("from", "cloud");
        Activity time = AppHost.launch(CloudBalanceScreenTimeActivity.class, intent);
        // Clearing with img_delete leaves no date set, so confirming must be refused with the
        // at-least-one-date toast.
        time.findViewById(R.id.img_delete).performClick();
        time.findViewById(R.id.right_tv).performClick();
        assertEquals("请至少选择一个时间", PointsHost.toast());

        // Tapping the end row last makes the end field the one the picker writes. The next
        // assertion shows it takes yesterday's date, so the range ends before it starts.
        time.findViewById(R.id.start_data_ll).performClick();
        time.findViewById(R.id.end_data_ll).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) time.findViewById(R.id.datePicker)).updateDate(yesterday.get(Calendar.YEAR),
                yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        assertEquals(day(yesterday), text(time, R.id.end_data_et));
        time.findViewById(R.id.right_tv).performClick();
        assertEquals("开始时间不能晚于结束时间，请重新选择", PointsHost.toast());
        // A refused range must start no screen at all.
        assertEquals(null, shadowOf(time).getNextStartedActivity());
    }

    @Test
    public void theResultsScreenTakesANewRangeBack() throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudBalanceScreenDetailsActivity.class)
                .putExtra("type", "1").putExtra("title", "筛选结果").putExtra("from", "release");
        Activity results = AppHost.launch(CloudBalanceScreenDetailsActivity.class, intent);
        AppHost.settle();
        // On the results screen, head_img_right opens the time screen for a result.
        results.findViewById(R.id.head_img_right).performClick();
        ShadowActivity.IntentForResult request = shadowOf(results).getNextStartedActivityForResult();
        Activity time = AppHost.launch(CloudBalanceScreenTimeActivity.class, request.intent);
        // Only the end row is tapped, so both dates in the returned intent are today's, as the
        // extras below show.
        time.findViewById(R.id.end_data_ll).performClick();
        time.findViewById(R.id.right_tv).performClick();

        // Opened for a result, confirming finishes the screen instead of starting the details
        // screen.
        assertTrue(time.isFinishing());
        Intent range = shadowOf(time).getResultIntent();
        String today = day(Calendar.getInstance());
        assertEquals(today, range.getStringExtra("start_data"));
        assertEquals(today, range.getStringExtra("end_data"));
        // receiveResult hands the range back as the framework would on return. After settling, the
        // results screen shows its empty-list text for a today-only range.
        shadowOf(results).receiveResult(request.intent, shadowOf(time).getResultCode(), range);
        AppHost.settle();
        assertTrue(AppHost.screen(results), AppHost.screen(results).contains("[暂无数据]"));
    }
}
