/*
 * Tests the miner list of the logged-in account. expired launches the list in state 2 with an
 * invalid count of 3 and waits until a row for KG09 can be found; text reads a TextView's text.
 * One test checks a working miner's row, the count label, and that the right-hand button opens
 * MinerDetailActivity for a result. The other two select every expired miner and follow
 * reactivation, either through ExploitationActivity with a certificate or, from the active-miner
 * tab, through MinerDetailActivity, checking the miner ids handed on as ex_id.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The account's miners, the expired ones and reactivating them. */
@RunWith(RobolectricTestRunner.class)
public class MinerActivityTest {

    private static MinerActivity expired() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinerActivity.class)
                .putExtra("state", 2).putExtra("invalidCount", 3);
        MinerActivity miners = AppHost.launch(MinerActivity.class, intent);
        // The rows arrive after the launch, so the test waits for the KG09 row before settling.
        // Without this wait, the header counts checked by callers could be read before the data is
        // there.
        AppHost.await(() -> MerchantScreens.row((ListView) miners.findViewById(R.id.list_lv), "KG09") >= 0);
        AppHost.settle();
        return miners;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theMinersAreListedAndBuyingOneOpensTheOffer() throws Exception {
        AppHost.loggedIn();
        MinerActivity miners = AppHost.launch(MinerActivity.class);
        AppHost.settle();
        String row = MerchantScreens.texts(MerchantScreens.rowView((ListView) miners.findViewById(R.id.list_lv), "KG1001"));
        assertTrue(row, row.contains("[12.50]") && row.contains(miners.getString(R.string.kaicaizhong)));
        assertEquals("3", text(miners, R.id.examplesed_num_tv));
        miners.findViewById(R.id.right_tv).performClick();
        assertEquals(MinerDetailActivity.class.getName(),
                MerchantScreens.screenOf(shadowOf(miners).getNextStartedActivityForResult().intent));
    }

    @Test
    public void chosenExpiredMinersAreReactivatedWithACertificate() throws Exception {
        AppHost.loggedIn();
        MinerActivity miners = expired();
        assertEquals("矿工(2)", text(miners, R.id.activityMinner_header_tv_minner));
        assertEquals("活动矿工(1)", text(miners, R.id.activityMinner_header_tv_minnerSent));
        // Tapping reactivate with nothing chosen only shows a toast asking for a choice.
        miners.findViewById(R.id.tv_num).performClick();
        assertEquals("您还没有选择矿工哦", ShadowToast.getTextOfLatestToast());

        // img_choose selects every listed miner. The count becomes 2, matching the two miners in
        // the header, and ex_id later carries em1 and em2.
        miners.findViewById(R.id.img_choose).performClick();
        assertEquals("重新激活 (2)", text(miners, R.id.tv_num));
        miners.findViewById(R.id.tv_num).performClick();
        Intent request = shadowOf(miners).getNextStartedActivityForResult().intent;
        assertEquals(ExploitationActivity.class.getName(), MerchantScreens.screenOf(request));
        // The certificate screen is asked with from 4 and the ids of both chosen miners.
        assertEquals(4, request.getIntExtra("from", 0));
        assertEquals(new ArrayList<>(Arrays.asList("em1", "em2")), request.getStringArrayListExtra("ex_id"));

        ExploitationActivity certificates = AppHost.launch(ExploitationActivity.class, request);
        AppHost.settle();
        MerchantScreens.clickRow((ListView) certificates.findViewById(R.id.exploitation_lv), "一年期开采证（2张）");
        assertTrue(MerchantScreens.toasted(certificates.getString(R.string.scr_active_success)));
        assertTrue(AppHost.await(certificates::isFinishing));
        // Robolectric does not pass results between these activities on its own, so the
        // certificate screen's result is handed back by hand. After it, the list holds no expired
        // miners and the selection count resets to 0.
        shadowOf(miners).receiveResult(request, shadowOf(certificates).getResultCode(), shadowOf(certificates).getResultIntent());
        AppHost.settle();
        assertEquals("矿工(0)", text(miners, R.id.activityMinner_header_tv_minner));
        assertEquals("重新激活 (0)", text(miners, R.id.tv_num));
    }

    @Test
    public void expiredActiveMinersAreReactivatedThroughTheMinerOffer() throws Exception {
        AppHost.loggedIn();
        MinerActivity miners = expired();
        // On the active tab, only that tab's expired miners are listed: KG0903 is present, and
        // KG0901 from the other tab is not.
        miners.findViewById(R.id.activityMinner_header_tv_minnerSent).performClick();
        // Looked up only to make sure the KG0903 row is present before selecting.
        MerchantScreens.rowView((ListView) miners.findViewById(R.id.list_lv), "KG0903");
        assertEquals(-1, MerchantScreens.row((ListView) miners.findViewById(R.id.list_lv), "KG0901"));
        miners.findViewById(R.id.img_choose).performClick();
        miners.findViewById(R.id.tv_num).performClick();
        Intent request = shadowOf(miners).getNextStartedActivityForResult().intent;
        assertEquals(MinerDetailActivity.class.getName(), MerchantScreens.screenOf(request));
        // Here reactivation goes to the miner offer, with state 2 and only em3, rather than to the
        // certificate screen.
        assertEquals(2, request.getIntExtra("state", 0));
        assertEquals(Arrays.asList("em3"), request.getStringArrayListExtra("ex_id"));
    }
}
