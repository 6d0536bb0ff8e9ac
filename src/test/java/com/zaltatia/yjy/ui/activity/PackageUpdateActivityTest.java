/*
 * Tests of PackageUpdateActivity, where a logged-in agent picks an upgrade row from list_lv and
 * then a payment type from the dialog that opens. Paying from the balance hands the order to
 * ConfirmQuickActivity, started for a result. Paying by bank card first lists the account's cards
 * and then opens WebTitleActivity.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Upgrading the agent's package: the upgrade chosen, then the way to pay for it. */
@RunWith(RobolectricTestRunner.class)
public class PackageUpdateActivityTest {

    private static PackageUpdateActivity chooseUpgrade(String upgrade) throws Exception {
        PackageUpdateActivity screen = AppHost.launch(PackageUpdateActivity.class);
        AppHost.settle();
        // Tapping the row opens the payment dialog that choosePayment reads, so the two must run
        // in this order.
        MerchantScreens.clickRow((ListView) screen.findViewById(R.id.list_lv), upgrade);
        return screen;
    }

    private static void choosePayment(String name) throws InterruptedException {
        RecyclerView types = (RecyclerView) MerchantScreens.dialog().findViewById(R.id.quick_type_lv);
        MerchantScreens.recyclerRow(types, name).performClick();
    }

    @Test
    public void anUpgradePaidFromTheBalanceIsOrderedAndHandedToThePayment() throws Exception {
        AppHost.loggedIn();
        PackageUpdateActivity screen = chooseUpgrade("升级为三年套餐");
        choosePayment("余额支付");
        Intent pay = MerchantScreens.startedForResult(screen);
        assertEquals(ConfirmQuickActivity.class.getName(), MerchantScreens.screenOf(pay));
        assertEquals("599.00", pay.getStringExtra("money"));
        // The ptid extra is passed as "1" for this upgrade.
        assertEquals("1", pay.getStringExtra("ptid"));
        assertFalse(pay.getStringExtra("order_number").isEmpty());
        // The screen stays open, because it started the payment for a result and waits for it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCardPaymentFirstOffersTheAccountsBankCards() throws Exception {
        AppHost.loggedIn();
        PackageUpdateActivity screen = chooseUpgrade("升级为两年套餐");
        choosePayment("银行卡支付");
        // The card list is loaded by a reply, so it is awaited before it is read.
        AppHost.await(() -> MerchantScreens.dialog().findViewById(R.id.list_lv) != null);
        ListView cards = (ListView) MerchantScreens.dialog().findViewById(R.id.list_lv);
        assertTrue(MerchantScreens.dialog().isShowing());
        MerchantScreens.clickRow(cards, "4567");
        Intent unionPay = MerchantScreens.started();
        assertEquals(WebTitleActivity.class.getName(), MerchantScreens.screenOf(unionPay));
    }
}
