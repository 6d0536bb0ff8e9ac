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

/** The SVC account's entries: all of them as available assets, the releases as releasable ones. */
@RunWith(RobolectricTestRunner.class)
public class OverflowCloudBalanceActivityTest {

    @Before
    public void setUp() throws Exception {
        WatchKit.loggedIn();
    }

    @Test
    public void releasableAssetsListOnlyTheReleases() throws Exception {
        String shown = open("release");

        assertTrue(shown, shown.contains("[可释放资产]"));
        assertTrue(shown, shown.contains("[1.2500]") && shown.contains("[步数释放]"));
        assertFalse(shown, shown.contains("[兑换积分]"));
    }

    @Test
    public void availableAssetsListEveryEntry() throws Exception {
        String shown = open("balance");

        assertTrue(shown, shown.contains("[可用资产]"));
        assertTrue(shown, shown.contains("[步数释放]") && shown.contains("[兑换积分]"));
    }

    /** Opens the list as OverflowCloudActivityOne and MessageWebActivity do; returns its rows. */
    private static String open(String from) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OverflowCloudBalanceActivity.class).putExtra("from", from);
        Activity screen = AppHost.launch(OverflowCloudBalanceActivity.class, intent);
        AppHost.settle();
        return AppHost.screen(screen) + WatchKit.texts(screen.findViewById(R.id.list_lv));
    }
}
