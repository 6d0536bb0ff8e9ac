/*
 * Tests the value-package screen, whose mode comes from the "type" extra. Type 0 lists all
 * packages with links to getting and giving them. Type 2 is a picker that gets a limit and the ids
 * already chosen, and returns the chosen packages as its result. open() logs in, builds the intent
 * and waits for the screen to settle; tap() clicks a list row, shifted past the header.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.SuPacDonationList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The value packages: all of them, those given away, and picking some to give. */
@RunWith(RobolectricTestRunner.class)
public class GiftCenterActivityTest {

    private static Activity open(int type, int maxNum, String... selected) throws Exception {
        AppHost.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftCenterActivity.class).putExtra("type", type);
        if (type == 2) {
            // max_num and package_id are only sent for type 2; the selected ids become the
            // package_id list, which is empty when none are given.
            intent.putExtra("max_num", maxNum).putExtra("package_id", new ArrayList<>(Arrays.asList(selected)));
        }
        Activity screen = AppHost.launch(GiftCenterActivity.class, intent);
        AppHost.settle();
        return screen;
    }

    /** Taps the package in the row (the list has a header above the first). */
    static void tap(Activity screen, int row) {
        ListView list = (ListView) screen.findViewById(R.id.list_lv);
        // Row r is adapter position r + 1 because of the header, and the position doubles as the
        // id; tap(screen, 1) clicks position 2 with a freshly built row view.
        list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, row + 1);
    }

    @Test
    public void listsThePackagesAndLeadsToGettingAndGivingThem() throws Exception {
        Activity screen = open(0, 0);
        String texts = AppHost.screen(screen);
        // Each row's text views appear as bracketed pieces in order, so one row's value, date and
        // time must appear side by side.
        assertTrue(texts, texts.contains("[价值 399 元] [2024-12-31] [2024-01-08 10:00:00]") && texts.contains("[价值 99 元]"));
        assertTrue(texts, texts.contains("[获取超值包]"));
        // right_tv leads to getting packages and examples_of_iv to giving them; only the class of
        // each started screen is checked.
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(SuperPackageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.examples_of_iv).performClick();
        assertEquals(SuperPackageDonationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.see_detail_tv).performClick();
        // see_detail_tv opens the list of given-away packages; AppHost.next returns that started
        // screen, which holds the 99 package but not the 399 one.
        Activity given = AppHost.next();
        AppHost.settle();
        texts = AppHost.screen(given);
        assertTrue(texts, texts.contains("[已转赠超值包]") && texts.contains("[价值 99 元]") && !texts.contains("[价值 399 元]"));
    }

    @Test
    public void pickingReturnsTheChosenPackagesWithinTheLimit() throws Exception {
        // Type 2 with a limit of 1 and "202" already chosen: the 199 package shows as chosen and
        // the 99 package is not offered.
        Activity screen = open(2, 1, "202");
        String texts = AppHost.screen(screen);
        assertTrue(texts, texts.contains("[价值 399 元] [2024-12-31] [2024-01-08 10:00:00] [未选择]"));
        assertTrue(texts, texts.contains("[价值 199 元] [2024-12-31] [2024-01-09 10:00:00] [已选择]") && !texts.contains("[价值 99 元]"));
        // rows 1 and 2 are the 399 and 199 packs, after the one-year pack
        tap(screen, 1);
        // Tapping row 1, the 399 package, adds a second choice to 202, so finishing with a limit
        // of 1 is refused with the limit toast.
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals("一次最多可转赠1个超值包", PointsHost.toast());
        // Tapping row 2 unselects the 199 package, leaving one pick, the 399 package, which comes
        // back with id 201.
        tap(screen, 2);
        screen.findViewById(R.id.right_tv).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<SuPacDonationList> picked = (ArrayList<SuPacDonationList>) shadowOf(screen).getResultIntent().getSerializableExtra("list");
        assertEquals(1, picked.size());
        assertEquals("201", picked.get(0).getId());
    }

    @Test
    public void finishingWithoutAPickAsksForOne() throws Exception {
        // With a limit of 2 and nothing chosen, finishing asks for a pick and the screen stays
        // open.
        Activity screen = open(2, 2);
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals("请选择超值包", PointsHost.toast());
        assertTrue(!screen.isFinishing());
    }
}
