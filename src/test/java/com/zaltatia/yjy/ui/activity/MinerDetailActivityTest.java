/*
 * Tests MinerDetailActivity, the miner offer. choosePayment taps a named row in the payment-type
 * list of the dialog that is currently open. reactivate launches the screen with state 2 and the
 * given miner ids as ex_id. The purchase test picks a three-year term through
 * ExploitationActivity, pays by SVC exchange and confirms the success dialog. It then checks
 * through PointsHost the balance, a new working miner dated today and a -100 spending entry. The
 * reactivation test shows that two miners fail for lack of balance while one succeeds.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/** The miner offer: buying a miner for a term with SVC, and reactivating expired miners. */
@RunWith(RobolectricTestRunner.class)
public class MinerDetailActivityTest {

    private static void choosePayment(String name) throws InterruptedException {
        RecyclerView types = (RecyclerView) MerchantScreens.dialog().findViewById(R.id.quick_type_lv);
        MerchantScreens.recyclerRow(types, name).performClick();
    }

    private static MinerDetailActivity reactivate(String... miners) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinerDetailActivity.class)
                .putExtra("state", 2).putStringArrayListExtra("ex_id", new ArrayList<>(Arrays.asList(miners)));
        MinerDetailActivity detail = AppHost.launch(MinerDetailActivity.class, intent);
        AppHost.settle();
        return detail;
    }

    @Test
    public void aMinerIsBoughtWithSvcForTheChosenTerm() throws Exception {
        AppHost.loggedIn();
        MinerDetailActivity detail = AppHost.launch(MinerDetailActivity.class);
        // The description is filled in after the launch, so the test waits for any text before
        // comparing it.
        AppHost.await(() -> ((TextView) detail.findViewById(R.id.desc_tv)).length() > 0);
        assertEquals("云矿工", ((TextView) detail.findViewById(R.id.desc_tv)).getText().toString());

        detail.findViewById(R.id.exploitation_rl).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        ExploitationActivity terms = AppHost.launch(ExploitationActivity.class, pick);
        AppHost.settle();
        MerchantScreens.clickRow((ListView) terms.findViewById(R.id.exploitation_lv), "三年期开采证");
        // The chosen term comes back only through this hand-delivered result, after which the
        // screen shows the sannianqi string.
        shadowOf(detail).receiveResult(pick, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        assertEquals(detail.getString(R.string.sannianqi), ((TextView) detail.findViewById(R.id.exploitation_time)).getText().toString());

        detail.findViewById(R.id.confirm_tv).performClick();
        choosePayment("SVC兑换");
        // The payment dialog's confirm sends the purchase, and the success dialog is then found by
        // its text.
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        Dialog result = MerchantScreens.dialogWith(detail.getString(R.string.duihuan_success));
        assertTrue(MerchantScreens.texts(result.getWindow().getDecorView()), MerchantScreens.texts(result.getWindow().getDecorView()).contains(detail.getString(R.string.duihuan_success)));
        result.findViewById(R.id.confirm1_tv).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The usable balance is read back with four decimal places, after the 100 charge checked
        // in the flow below.
        assertEquals("20.5000", PointsHost.usableSvc());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        // The new miner's row is found by today's date in yyyy-MM-dd form. It must show 0.00 and
        // the kaicaizhong status.
        String bought = PointsHost.minerRow(today);
        assertTrue(bought, bought.contains("[0.00]") && bought.contains("[" + detail.getString(R.string.kaicaizhong) + "]"));
        // The flow line must show -100, then a time made only of digits, dashes, colons and
        // spaces, then the label, in that order.
        assertTrue(PointsHost.usableSviFlow("购买支出").matches(".*\\[-100] \\[[-0-9: ]+] \\[购买支出].*"));
    }

    @Test
    public void reactivationNeedsEnoughSvcForEveryChosenMiner() throws Exception {
        AppHost.loggedIn();
        MinerDetailActivity two = reactivate("em3", "em4");
        // With two miners chosen, the balance does not cover both. The failure dialog therefore
        // carries the active_failed and not_enough_svi texts, and the screen stays open.
        choosePayment("SVC兑换");
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        String failed = MerchantScreens.texts(MerchantScreens.dialog().getWindow().getDecorView());
        assertTrue(failed, failed.contains(two.getString(R.string.active_failed)) && failed.contains(two.getString(R.string.not_enough_svi)));
        assertFalse(two.isFinishing());

        // A second screen with one miner succeeds. The charge is per chosen miner: one at 100
        // fits, two do not.
        MinerDetailActivity one = reactivate("em3");
        choosePayment("SVC兑换");
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppHost.await(one::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(one).getResultCode());
        // activeSuccessCount in the result intent tells the caller how many miners were
        // reactivated, here 1.
        assertEquals(1, shadowOf(one).getResultIntent().getIntExtra("activeSuccessCount", 0));
        String working = PointsHost.minerRow("KG0903");
        // The reactivated miner restarts at 0.00, working, with today's date.
        assertTrue(working, working.contains("[0.00]") && working.contains("[" + one.getString(R.string.kaicaizhong) + "]")
                && working.contains("[" + new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()) + "]"));
        assertEquals("20.5000", PointsHost.usableSvc());
        assertTrue(PointsHost.usableSviFlow("激活支出").matches(".*\\[-100] \\[[-0-9: ]+] \\[激活支出].*"));
    }
}
