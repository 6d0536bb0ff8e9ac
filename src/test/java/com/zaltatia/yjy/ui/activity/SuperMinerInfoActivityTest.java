/*
 * Drives the super miner purchase end to end in Robolectric. The offer screen loads, and a first
 * confirm with no certificate chosen starts ExploitationActivity for a result; that picker's
 * result is fed back so the offer has a certificate. A second confirm opens the payment-type
 * dialog, where SVC exchange is chosen and confirmed. The test ends on the success dialog, then
 * checks what PointsHost reads afterwards: usable SVC, the purchase line in the flow, and a mining
 * row dated today.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The super miner: a holder of certificates picks one, then exchanges SVC for the miner. */
@RunWith(RobolectricTestRunner.class)
public class SuperMinerInfoActivityTest {

    @Test
    public void aCertificateHolderPicksOneBeforeExchangingSvcForTheSuperMiner() throws Exception {
        AppHost.loggedIn();
        SuperMinerInfoActivity offer = AppHost.launch(SuperMinerInfoActivity.class);
        // Waits until the description text is non-empty, so the confirm clicks below act on a
        // loaded offer.
        AppHost.await(() -> ((android.widget.TextView) offer.findViewById(R.id.desc_tv)).length() > 0);
        offer.findViewById(R.id.confirm_tv).performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm1_tv).performClick();
        Intent pick = shadowOf(offer).getNextStartedActivityForResult().intent;
        assertEquals(ExploitationActivity.class.getName(), MerchantScreens.screenOf(pick));
        ExploitationActivity certificates = AppHost.launch(ExploitationActivity.class, pick);
        AppHost.settle();
        MerchantScreens.clickRow((ListView) certificates.findViewById(R.id.exploitation_lv), "一年期开采证");
        // Each activity here is launched on its own and Robolectric passes no results between
        // them, so the picker's result code and intent are handed back before the second confirm.
        shadowOf(offer).receiveResult(pick, shadowOf(certificates).getResultCode(), shadowOf(certificates).getResultIntent());

        offer.findViewById(R.id.confirm_tv).performClick();
        RecyclerView types = (RecyclerView) MerchantScreens.dialog().findViewById(R.id.quick_type_lv);
        MerchantScreens.recyclerRow(types, "SVC兑换").performClick();
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        Dialog result = MerchantScreens.dialogWith(offer.getString(R.string.duihuan_success));
        String texts = MerchantScreens.texts(result.getWindow().getDecorView());
        assertTrue(texts, texts.contains(offer.getString(R.string.duihuan_success)) && texts.contains("100"));
        result.findViewById(R.id.confirm1_tv).performClick();
        assertTrue(offer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(offer).getResultCode());
        assertEquals("20.5000", PointsHost.usableSvc());
        // The flow line must hold -100, then a timestamp made only of digits, dashes, colons and
        // spaces, then the purchase-expense label, each in brackets.
        assertTrue(PointsHost.usableSviFlow("购买支出").matches(".*\\[-100] \\[[-0-9: ]+] \\[购买支出].*"));
        // The miner row is looked up by today's date formatted yyyy-MM-dd with Locale.ROOT, so the
        // check depends on the clock when the test runs.
        String bought = PointsHost.minerRow(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        assertTrue(bought, bought.contains("[0.00]") && bought.contains("[" + offer.getString(R.string.kaicaizhong) + "]"));
    }
}
