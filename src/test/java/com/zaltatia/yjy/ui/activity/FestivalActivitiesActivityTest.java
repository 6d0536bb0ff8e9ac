/*
 * One test on FestivalActivitiesActivity. It reads the account's rebate rows and the money_tv
 * total, claims through receive_tv, and expects the success toast, a new rebate row and a higher
 * total. The claimed amount must also appear in the account balance and as a bill, and the second
 * account must see only its own rebates.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The festival rebates of the micro shop, and claiming them. */
@RunWith(RobolectricTestRunner.class)
public class FestivalActivitiesActivityTest {

    @Test
    public void theRebatesShowAndCanBeClaimed() throws Exception {
        AppHost.loggedIn();
        FestivalActivitiesActivity festival = ShopHost.open(FestivalActivitiesActivity.class);
        String screen = AppHost.screen(festival);
        // Each row shows its amount, then its time, then its description, in brackets in that
        // order.
        assertTrue(screen, screen.contains("[30.00] [2023-11-11 20:30:00] [双十一满返 订单 202311110001]"));
        assertEquals("45.00", ((TextView) festival.findViewById(R.id.money_tv)).getText().toString());
        ShopHost.tap(festival, R.id.receive_tv);
        AppHost.settle();
        assertEquals(festival.getString(R.string.get_success), ShadowToast.getTextOfLatestToast());
        screen = AppHost.screen(festival);
        assertTrue(screen, screen.contains("[20.00] [2023-12-12 20:00:00] [双十二满返 订单 202312120001]"));
        // The claimed 20.00 rebate raises the total from 45.00 to 65.00.
        assertEquals("65.00", ((TextView) festival.findViewById(R.id.money_tv)).getText().toString());
        // The claim must also reach the account balance screen and the bill list, where it shows
        // as +20.00.
        assertTrue(AppHost.shown(AccountBalanceActivity.class).contains("[￥1520.00]"));
        String bills = AppHost.shown(BillActivity.class);
        assertTrue(bills, bills.contains("[节日返现]") && bills.contains("[+20.00] [已到账]"));

        AppHost.loggedIn("13911112222", "654321");
        FestivalActivitiesActivity his = ShopHost.open(FestivalActivitiesActivity.class);
        // The second account sees its own order and none of the first account's, with a total of
        // 10.00.
        assertTrue(AppHost.screen(his), AppHost.screen(his).contains("[双十一满返 订单 202311110003]") && !AppHost.screen(his).contains("202311110001"));
        assertEquals("10.00", ((TextView) his.findViewById(R.id.money_tv)).getText().toString());
    }
}
