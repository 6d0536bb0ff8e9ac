/*
 * Checks claiming a market service reward from the points buy-back list under Robolectric. A
 * logged-in member sees one row without a claim button and one row offering it. The claim opens a
 * confirm dialog, and confirming twice must claim only once. The test then waits for the list to
 * reload and checks the claim flag, balance, points and both bill lists on their own screens.
 * Finally it logs in as a second member to show that each member sees only their own rewards.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market service rewards of the points buy-back: claiming one. */
@RunWith(RobolectricTestRunner.class)
public class BuyBackAgencyActivityTest {

    @Test
    public void anUnclaimedRewardIsClaimedAndThenNoLongerOffered() throws Exception {
        AppHost.loggedIn();
        BuyBackAgencyActivity screen = AppHost.launch(BuyBackAgencyActivity.class);
        AppHost.settle();
        ListView list = (ListView) screen.findViewById(R.id.lv_buyback);
        // A row whose claim button is gone has already been claimed or is not claimable.
        assertEquals(View.GONE, MerchantScreens.rowView(list, "积分回购 50 积分").findViewById(R.id.tv_zhekou).getVisibility());
        View claim = MerchantScreens.rowView(list, "积分回购 100 积分").findViewById(R.id.tv_zhekou);
        assertEquals(View.VISIBLE, claim.getVisibility());
        assertEquals("领取", ((TextView) claim).getText().toString());

        claim.performClick();
        Dialog offer = MerchantScreens.dialog();
        String message = ((TextView) offer.findViewById(R.id.tv_dialog_message)).getText().toString();
        // The offer names both amounts: 12.5 in money and 13 in points, the same figures the bills
        // show below.
        assertTrue(message, message.contains("12.5") && message.contains("13"));
        assertEquals("确定", ((TextView) offer.findViewById(R.id.tv_zhekou)).getText().toString());
        // a second tap before the reply claims nothing more
        offer.findViewById(R.id.tv_zhekou).performClick();
        offer.findViewById(R.id.tv_zhekou).performClick();
        // The success toast text comes from the success_get string resource, and a second toast
        // reports the reward as claimed.
        assertTrue(MerchantScreens.toasted(screen.getString(R.string.success_get)));
        assertTrue(MerchantScreens.toasted("已领取"));
        // The list reloads asynchronously, so the test polls until the row exists again and a
        // freshly built row view has no claim button.
        AppHost.await(() -> MerchantScreens.row(list, "积分回购 100 积分") >= 0
                && list.getAdapter().getView(MerchantScreens.row(list, "积分回购 100 积分"), null, list).findViewById(R.id.tv_zhekou).getVisibility() == View.GONE);
        // The stored login data records that a reward has been claimed.
        assertTrue(MerchantScreens.login().isLingqu());
        assertEquals(View.GONE, MerchantScreens.rowView(list, "积分回购 100 积分").findViewById(R.id.tv_zhekou).getVisibility());
        String balance = AppHost.shown(AccountBalanceActivity.class);
        // Each shown call opens that screen and returns its text, so the new balance and points
        // are read as the app displays them.
        assertTrue(balance, balance.contains("[￥1512.50]"));
        String points = AppHost.shown(IntegralActivity.class);
        assertTrue(points, points.contains("[3587]"));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        assertTrue(bills, bills.contains("[积分回购] [支出]") && bills.contains("[-13]"));
        String money = AppHost.shown(BillActivity.class);
        // The money bill shows the reward as an income of 12.50 already credited, matching the
        // 12.5 in the offer.
        assertTrue(money, money.contains("[市场服务奖]") && money.contains("[+12.50] [已到账]"));

        // A second member logs in with a different phone and password.
        AppHost.loggedIn("13911112222", "654321");
        BuyBackAgencyActivity his = AppHost.launch(BuyBackAgencyActivity.class);
        ListView own = (ListView) his.findViewById(R.id.lv_buyback);
        assertEquals(View.VISIBLE, MerchantScreens.rowView(own, "积分回购 80 积分").findViewById(R.id.tv_zhekou).getVisibility());
        // row returns -1 when no row has that text, so the first member's reward is absent from
        // this member's list.
        assertEquals(-1, MerchantScreens.row(own, "积分回购 100 积分"));
    }
}
