/*
 * Tests the step history screen, with WatchKit's logged-in setup before each test. The first test
 * syncs today's steps twice for a second account, each time by opening the SVC overview and
 * tapping its step card. It then checks that the month shows only the later count, that the
 * previous month lacks it, and that the first account's history is untouched. The second test
 * fires the list's scroll listener at the end until the no-more-data toast, then counts the rows.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateUtil;
import unnamed.PreferenceStore;

/** The step history: a month's summary and its days, page after page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOfSportsActivityTest {

    @Before
    public void setUp() throws Exception {
        WatchKit.loggedIn();
    }

    @Test
    public void aDaySyncedTwiceShowsItsLastCountOnceAndOnlyToItsAccount() throws Exception {
        // The second account logs in after setUp, so both syncs below belong to it.
        AppHost.loggedIn("13911112222", "654321");
        sync(557);
        sync(1257);

        Activity screen = AppHost.launch(HistoryOfSportsActivity.class);
        AppHost.settle();

        String shown = AppHost.screen(screen);
        // Today's month as yyyy-MM, the form the header shows.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // the later sync of the day replaces the first: the total, the mean and the day's row are 1257
        assertTrue(shown, shown.contains("[" + month + "] [下月] [1257] [1257] [879.90] [米]"));
        String rows = WatchKit.rows(screen.findViewById(R.id.list_lv));
        // Rows are joined with "|", so one piece after the split means exactly one day row; "557]"
        // cannot match inside "1257]".
        assertTrue(rows, rows.contains("[1257]") && !rows.contains("557]") && rows.split("\\|").length == 1);

        // left_jt goes back one month; DateUtil.shiftMonth("pre", month) gives the header expected
        // there.
        screen.findViewById(R.id.left_jt).performClick();
        AppHost.settle();
        shown = AppHost.screen(screen);
        assertTrue(shown, shown.contains("[" + DateUtil.shiftMonth("pre", month) + "]") && !shown.contains("1257"));

        // the first account's history holds his own days, none of these steps
        AppHost.loggedIn("13800000000", "123456");
        // The first account's seeded month shows its own totals, with the distance in 公里 rather
        // than 米.
        screen = AppHost.launch(HistoryOfSportsActivity.class);
        AppHost.settle();
        shown = AppHost.screen(screen);
        assertTrue(shown, shown.contains("[" + month + "] [下月] [7500] [15000] [10.5] [公里]") && !shown.contains("1257"));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAnEmptyOne() throws Exception {
        Activity screen = AppHost.launch(HistoryOfSportsActivity.class);
        AppHost.settle();
        ListView list = screen.findViewById(R.id.list_lv);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();

        // Up to 20 rounds, stopping once the latest toast is the no-more-data text; each round
        // reports every row visible from 0, which the listener sees as the end of the list.
        for (int page = 0; page < 20 && !"没有更多数据了".equals(ShadowToast.getTextOfLatestToast()); page++) {
            int rows = list.getAdapter().getCount();
            scroll.onScroll(list, 0, rows, rows);
            // 1100 ms are let pass before settling, so the page load started by the scroll can
            // finish.
            WatchKit.pass(1100);
            AppHost.settle();
        }

        // If the 20 rounds ran out without the toast, this assert fails.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // the seed's two days of this month
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    /** Today's phone steps, synced from the step card of the SVC overview as a person does. */
    private static void sync(int steps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's step count is set before the overview opens, so the card reads it.
        WatchKit.phoneSteps(steps);
        OverflowCloudActivityOne overview = AppHost.launch(OverflowCloudActivityOne.class);
        RecyclerView list = overview.findViewById(R.id.list_rv);
        // The step card is item 1, so the list must hold more than one item.
        AppHost.await(() -> list.getAdapter().getItemCount() > 1);
        // Scrolling and settling bind position 1, so its view holder exists for the tap.
        list.scrollToPosition(1);
        AppHost.settle();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.step_num_Ll).performClick();
        // Waits until the count stored for today equals steps, so a second sync or the history
        // screen sees it saved.
        AppHost.await(() -> PreferenceStore.getInstance(app).getSuperStepSyncNum(DateUtil.getCurrentDate()) == steps);
        AppHost.settle();
    }
}
