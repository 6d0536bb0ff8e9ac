/*
 * Checks which team rows a member sees and where they lead. The `tap` helper clicks a row and
 * requires the started screen to be `MyMerchantsActivity`. The `level_type` extra it carries tells
 * which list that screen shows.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest extends FreshRun {

    /**
     * If the click starts nothing, `getNextStartedActivity` returns null and `getComponent`
     * throws.
     */
    private static Intent tap(Activity team, int row) {
        team.findViewById(row).performClick();
        Intent intent = shadowOf(team.getApplication()).getNextStartedActivity();
        assertEquals(MyMerchantsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aMemberSeesItsMerchants() throws Exception {
        AccountHost.newMemberLoggedIn();
        Activity team = AppHost.launch(MyTeamActivity.class);
        // With no `level_id` given, the agents row stays hidden.
        assertFalse(team.findViewById(R.id.arl_dls).isShown());
        assertEquals("1", tap(team, R.id.arl_sh).getStringExtra("level_type"));
    }

    @Test
    public void aServiceProviderAlsoSeesItsAgents() throws Exception {
        // `level_id` "3" makes the agents row visible; it leads to the list with `level_type` "2".
        AccountHost.newMemberLoggedIn("level_id", "3");
        Activity team = AppHost.launch(MyTeamActivity.class);
        assertTrue(team.findViewById(R.id.arl_dls).isShown());
        assertEquals("2", tap(team, R.id.arl_dls).getStringExtra("level_type"));
    }
}
