/*
 * Tests MyPackageOneActivity: activating a value pack and opening the upgrade from the membership
 * row. Rows are found by text with MerchantScreens.find, and the whole list is read with texts,
 * which brackets each text.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's packages: the membership, the value pack and activating it. */
@RunWith(RobolectricTestRunner.class)
public class MyPackageOneActivityTest {

    @Test
    public void aValuePackIsActivatedAfterConfirmingAndThenTheNextIsOffered() throws Exception {
        AppHost.loggedIn();
        MyPackageOneActivity screen = AppHost.launch(MyPackageOneActivity.class);
        View list = screen.findViewById(R.id.list_rlv);
        // find returns the TextView showing the text, or null while no bound row shows it.
        AppHost.await(() -> MerchantScreens.find(list, "立即激活") != null);
        String rows = MerchantScreens.texts(list);
        // Before activation both 超值包 and 一年超值包 are listed.
        assertTrue(rows, rows.contains("[超值包]") && rows.contains("[一年超值包]"));
        android.widget.TextView activate = MerchantScreens.find(list, "立即激活");
        assertNotNull(rows, activate);
        activate.performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.await(() -> MerchantScreens.texts(list).contains("[价值 399 元]"));
        rows = MerchantScreens.texts(list);
        // After confirming, the one-year pack is gone and a pack worth 399 is offered with its own
        // 立即激活.
        assertTrue(rows, rows.contains("[价值 399 元]") && rows.contains("[立即激活]") && !rows.contains("[一年超值包]"));
    }

    @Test
    public void theMembershipRowLeadsToItsUpgrade() throws Exception {
        AppHost.loggedIn();
        MyPackageOneActivity screen = AppHost.launch(MyPackageOneActivity.class);
        // upgrade_ll is part of a list row, so findViewById returns null until that row is bound;
        // the null check comes before the visibility test.
        AppHost.await(() -> screen.findViewById(R.id.upgrade_ll) != null && screen.findViewById(R.id.upgrade_ll).getVisibility() == View.VISIBLE);
        View upgrade = screen.findViewById(R.id.list_rlv).findViewById(R.id.upgrade_ll);
        assertEquals(View.VISIBLE, upgrade.getVisibility());
        upgrade.performClick();
        assertEquals(PackageUpdateActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(screen.getApplication()).getNextStartedActivity()));
    }
}
