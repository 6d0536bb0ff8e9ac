package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateUtil;

/** The step history: a month's summary and its days, page after page. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOfSportsActivityTest {

    @Before
    public void setUp() throws Exception {
        WatchKit.loggedIn();
    }

    @Test
    public void theMonthsSummaryAndTheUploadedStepsAreShown() throws Exception {
        upload(4321, "3024.7");

        Activity screen = AppHost.launch(HistoryOfSportsActivity.class);
        AppHost.settle();

        String shown = AppHost.screen(screen);
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        assertTrue(shown, shown.contains("[" + month + "]") && shown.contains("[4321]"));
        // 3024.7 m shown in kilometres
        assertTrue(shown, shown.contains("[3.02] [公里]"));
        String rows = WatchKit.rows(screen.findViewById(R.id.list_lv));
        assertTrue(rows, rows.contains("[4321]") && rows.contains("[3.02]"));

        screen.findViewById(R.id.left_jt).performClick();
        AppHost.settle();
        shown = AppHost.screen(screen);
        assertTrue(shown, shown.contains("[" + DateUtil.shiftMonth("pre", month) + "]") && !shown.contains("4321"));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAnEmptyOne() throws Exception {
        upload(1200, "840");
        upload(2400, "1680");
        Activity screen = AppHost.launch(HistoryOfSportsActivity.class);
        AppHost.settle();
        ListView list = screen.findViewById(R.id.list_lv);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();

        for (int page = 0; page < 20 && !"没有更多数据了".equals(ShadowToast.getTextOfLatestToast()); page++) {
            int rows = list.getAdapter().getCount();
            scroll.onScroll(list, 0, rows, rows);
            WatchKit.pass(1100);
            AppHost.settle();
        }

        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(serverRows(), list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    private static void upload(int steps, String mileage) throws Exception {
        AppHost.request("svc/saveExerciseLogV2", "steps", String.valueOf(steps), "mileage", mileage, "timeLength", "0",
                "type", "2", "source", "1", "time", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** How many days the server lists, over all its pages. */
    private static int serverRows() throws Exception {
        int rows = 0;
        for (int page = 1; ; page++) {
            String reply = AppHost.request("svc/exerciseLogIndex", "p", String.valueOf(page));
            int found = reply.split("\"addtime\"", -1).length - 1;
            if (found == 0) {
                return rows;
            }
            rows += found;
        }
    }
}
