/*
 * Tests the exchange screen, opened through createIntent with an asset index and a top-up flag.
 * Without top-up it turns DDB into DDA: entries are capped at the usable DDB, a hint previews the
 * DDA gained, and a finished exchange clears the field, lowers the balance and adds a record. With
 * top-up it lists other assets that can be exchanged into DDB and enforces a minimum of 1. It then
 * finishes with RESULT_OK so the transfer that opened it can go on. Both tests read the assets
 * screen afterwards to check that DDA or DDB moved.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exchanging assets: DDB into DDA by the rule, and other assets into DDB to top up a transfer. */
@RunWith(RobolectricTestRunner.class)
public class AssetsIntoActivityTest {

    @Test
    public void exchangesDdbIntoDdaAndTheBalancesAndRecordsShowTheExchange() throws Exception {
        AppHost.loggedIn();
        Activity into = AppHost.launch(AssetsIntoActivity.class,
                AssetsIntoActivity.createIntent(RuntimeEnvironment.getApplication(), 0, false));
        AppHost.settle();
        assertEquals(" DDB 860.00000000", ((TextView) into.findViewById(R.id.usable_number_tv)).getText().toString());
        EditText number = (EditText) into.findViewById(R.id.into_number_et);
        number.setText("1000");
        // Asking for more than the usable balance replaces the entry with the whole 860 instead of
        // exchanging.
        into.findViewById(R.id.into_tv).performClick();
        assertEquals("860.0", number.getText().toString());

        // The hint shows the rule: 41.5 DDB gives 10.375 DDA, a quarter of the amount, each at
        // eight decimals.
        number.setText("41.5");
        String hint = ((TextView) into.findViewById(R.id.hint_tv)).getText().toString();
        assertTrue(hint, hint.contains("41.50000000") && hint.contains("10.37500000"));
        into.findViewById(R.id.into_tv).performClick();
        AppHost.settle();
        assertEquals("", number.getText().toString());
        // 860 minus 41.5 leaves 818.5 DDB, and the record below lists the same -41.5.
        assertEquals(" DDB 818.50000000", ((TextView) into.findViewById(R.id.usable_number_tv)).getText().toString());

        into.findViewById(R.id.record_tv).performClick();
        Activity records = AppHost.next();
        AppHost.settle();
        assertTrue(AppHost.screen(records), AppHost.screen(records).contains("[DDB兑换DDA]"));
        assertTrue(AppHost.screen(records), AppHost.screen(records).contains("[-41.5]"));

        // The DDA balance grows by the amount gained: 320.5 plus 10.375 is 330.875.
        String assets = AppHost.shown(AssetTransformationActivity.class);
        assertTrue(assets, assets.contains("[330.87500000]"));
    }

    @Test
    public void aTopUpExchangesTheChosenAssetAndGoesBackToTheTransfer() throws Exception {
        AppHost.loggedIn();
        Activity into = AppHost.launch(AssetsIntoActivity.class,
                AssetsIntoActivity.createIntent(RuntimeEnvironment.getApplication(), 1, true));
        AppHost.settle();
        ListView types = (ListView) into.findViewById(R.id.type_lv);
        assertTrue(AppHost.screen(into), AppHost.screen(into).contains("[可使用svi兑换DDB] [120.5000]"));
        // Position 1 of the list is the asset chosen for the exchange; the usable SVI line drops
        // from 120.5000 to 108.5000 afterwards.
        types.performItemClick(types.getChildAt(1), 1, 1);
        EditText number = (EditText) into.findViewById(R.id.into_number_et);
        number.setText("0.5");
        into.findViewById(R.id.into_tv).performClick();
        // An amount below 1 is refused with a toast naming the minimum at four decimals.
        assertEquals("兑换资产数量不能小于1.0000", Wallet.toast());
        number.setText("12");
        into.findViewById(R.id.into_tv).performClick();
        AppHost.settle();
        // A top-up ends by finishing with RESULT_OK, which returns control to the screen that
        // asked for it.
        assertTrue(into.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(into).getResultCode());

        Activity again = AppHost.launch(AssetsIntoActivity.class,
                AssetsIntoActivity.createIntent(RuntimeEnvironment.getApplication(), 1, true));
        AppHost.settle();
        assertTrue(AppHost.screen(again), AppHost.screen(again).contains("[可使用svi兑换DDB] [108.5000]"));
        String flow = PointsHost.usableSviFlow("资产转出");
        assertTrue(flow, flow.contains("[资产转出] [+12SVI]"));
        String assets = AppHost.shown(AssetTransformationActivity.class);
        // SVI goes into DDB one for one here: the 860 DDB balance plus 12 shows as 866.
        assertTrue(assets, assets.contains("[866.00000000]"));
    }
}
