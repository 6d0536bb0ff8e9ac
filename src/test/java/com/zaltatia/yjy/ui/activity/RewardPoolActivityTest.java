/*
 * Opens the reward pool as two members and checks that each screen reads the caller's own place.
 * The first test covers the current period's pool size, start date, ranking rows, participant
 * count and the caller's rank. The second follows the previous-ranking link to last period's
 * ranking and the caller's place there.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reward pool of this period with its ranking, and the ranking of the period before; each reads his own place. */
@RunWith(RobolectricTestRunner.class)
public class RewardPoolActivityTest {

    @Test
    public void showsThisPeriodsPoolRankAndTheCallersOwnPlace() throws Exception {
        // AppHost.start runs before logging in as the second account.
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        Activity pool = AppHost.launch(RewardPoolActivity.class);
        AppHost.settle();
        String screen = AppHost.screen(pool);
        assertTrue(screen, screen.contains("[5000（本期）] [本期开始时间：2024-01-01]"));
        assertTrue(screen, screen.contains("[王五] [320] [赵六] [280]"));
        // This period's ranking list is expected to hold three rows.
        assertEquals(3, ((ListView) pool.findViewById(R.id.lv_rankList)).getAdapter().getCount());
        assertTrue(screen, screen.contains("[我的排名：第1名]") && screen.contains("[本期共有120人参与，前10名可获得奖励]"));
    }

    @Test
    public void previousRankingOpensFromThePool() throws Exception {
        AppHost.loggedIn();
        Activity pool = AppHost.launch(RewardPoolActivity.class);
        AppHost.settle();
        pool.findViewById(R.id.tv_previousRankList).performClick();
        // The link starts RewardPoolPreviousRankListActivity. It is taken as the next activity and
        // settled before its texts are read.
        Activity previous = AppHost.next();
        AppHost.settle();
        String screen = AppHost.screen(previous);
        assertTrue(screen, previous instanceof RewardPoolPreviousRankListActivity);
        assertTrue(screen, screen.contains("[孙七] [300]") && screen.contains("[张三] [210]"));
        assertTrue(screen, screen.contains("[我的排名：第2名]") && screen.contains("[上期共有98人参与，前10名获得奖励]"));
    }
}
