/*
 * Opens the template grid of ShopServiceModelActivity and chooses the template that is not yet
 * marked. It then checks the mark right away and again on a newly launched screen that reloads the
 * choice from the server. templates() launches and settles a new screen on each call, so each grid
 * reflects the server's latest answer.
 */
package com.zaltatia.yjy.ui.activity;

import static com.zaltatia.yjy.ui.activity.MerchantScreens.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the micro shop's template. */
@RunWith(RobolectricTestRunner.class)
public class ShopServiceModelActivityTest {

    private static GridView templates() throws Exception {
        ShopServiceModelActivity screen = AppHost.launch(ShopServiceModelActivity.class);
        AppHost.settle();
        return (GridView) screen.findViewById(R.id.lv_model);
    }

    @Test
    public void theChosenTemplateIsMarkedAndStaysChosen() throws Exception {
        AppHost.loggedIn();
        GridView grid = templates();
        // Picks whichever of the two named templates is not already marked. The tap then changes
        // the choice whatever an earlier run left behind.
        String other = rowView(grid, "暖阳橙").findViewById(R.id.have_choose).getVisibility() == View.VISIBLE ? "清新绿" : "暖阳橙";
        rowView(grid, other).findViewById(R.id.choose).performClick();
        assertTrue(MerchantScreens.toasted(grid.getContext().getString(R.string.choose_success)));
        assertEquals(View.VISIBLE, rowView(grid, other).findViewById(R.id.have_choose).getVisibility());

        GridView again = templates();
        assertEquals(View.VISIBLE, rowView(again, other).findViewById(R.id.have_choose).getVisibility());
        // The template that was not chosen in this run must show no mark on the reloaded grid.
        String first = other.equals("暖阳橙") ? "清新绿" : "暖阳橙";
        assertEquals(View.GONE, rowView(again, first).findViewById(R.id.have_choose).getVisibility());
    }
}
