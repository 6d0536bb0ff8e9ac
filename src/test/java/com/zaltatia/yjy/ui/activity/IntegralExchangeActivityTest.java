/*
 * Checks the screen listing goods bought with points, in two grids, and the screens each tap leads
 * to. tap clicks a grid cell and takes the started intent off the queue. Cells open goods detail
 * pages, and each section header opens its full list.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods points buy, from the alliance and from direct supply, each leading to its goods page. */
@RunWith(RobolectricTestRunner.class)
public class IntegralExchangeActivityTest {

    /**
     * A freshly made cell view is passed, with position and id both equal to position. The intent
     * is removed from the queue, so each call sees only its own tap.
     */
    private static Intent tap(Activity screen, int grid, int position) {
        GridView goods = (GridView) screen.findViewById(grid);
        goods.performItemClick(goods.getAdapter().getView(position, null, goods), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsGoodsAndOpensTheOneTapped() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(IntegralExchangeActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(screen), AppHost.screen(screen).contains("[古树普洱熟茶饼 357g] [¥ 268.00]"));

        Intent alliance = tap(screen, R.id.alliance_gv, 1);
        assertEquals(AllianceGoodsDetailActivity.class.getName(), alliance.getComponent().getClassName());
        // The second alliance cell passes its goods id in the gid extra.
        assertEquals("g2", alliance.getStringExtra("gid"));
        Intent direct = tap(screen, R.id.directsale_gv, 0);
        assertEquals(GoodsDetailActivity.class.getName(), direct.getComponent().getClassName());

        // Each section header opens its full list rather than a single item.
        screen.findViewById(R.id.alliance_rl).performClick();
        assertEquals(BrandAllianceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.directsale_rl).performClick();
        assertEquals(BrandSupplyMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
