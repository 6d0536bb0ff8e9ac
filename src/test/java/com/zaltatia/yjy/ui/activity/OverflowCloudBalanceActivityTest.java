/*
 * Opens OverflowCloudBalanceActivity for a logged-in account with "from" set to "release". It
 * checks that the list shows the releasable assets, including a step release of 1.2500, and no
 * points exchange row.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SVC account's releasable assets: only the releases. */
@RunWith(RobolectricTestRunner.class)
public class OverflowCloudBalanceActivityTest {

    @Before
    public void setUp() throws Exception {
        WatchKit.loggedIn();
    }

    @Test
    public void releasableAssetsListOnlyTheReleases() throws Exception {
        String shown = open();

        assertTrue(shown, shown.contains("[可释放资产]"));
        assertTrue(shown, shown.contains("[1.2500]") && shown.contains("[步数释放]"));
        // A 兑换积分 row would mean the list mixes in entries other than releases.
        assertFalse(shown, shown.contains("[兑换积分]"));
    }

    /** Opens the list as OverflowCloudActivityOne and MessageWebActivity do; returns its rows. */
    private static String open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverflowCloudBalanceActivity.class).putExtra("from", "release");
        Activity screen = AppHost.launch(OverflowCloudBalanceActivity.class, intent);
        AppHost.settle();
        // Joins the screen's texts with the texts of the list_lv rows, so one string holds both
        // the header and the rows.
        return AppHost.screen(screen) + WatchKit.texts(screen.findViewById(R.id.list_lv));
    }
}
