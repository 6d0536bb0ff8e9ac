/*
 * Walks a member with 1101 points through the VIP upgrade: the mine tab's menu opens the upgrade
 * screen, and confirming spends 1000 points and forces a fresh login. Logged in again, the account
 * shows as a shop owner and is offered the next level at 10000, which the 101 points left cannot
 * pay, so a short-balance toast appears and the points bill lists the earlier spend. A second
 * account is then shown the first level at its own fee.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest extends FreshRun {

    @Test
    public void aVerifiedMemberUpgradesToVipWithPointsAndLogsInAgain() throws Exception {
        // Starting at 1101 points, the 1000-point upgrade leaves the 101 asserted later on the
        // points screen.
        Application app = AccountHost.newMemberLoggedIn("state", "1", "name", "Wang", "integral", "1101");
        // Read before the upgrade logs the member out, so the same account can log in again below.
        String phone = PreferenceStore.getInstance(app).getLoginData().getBase().getUsername();
        MainActivity main = AccountHost.mineTab();
        AccountHost.tapMenu(main, "开通VIP商户");
        Activity upgrade = AppHost.next();
        AppHost.settle();
        assertTrue(AppHost.screen(upgrade).contains("[会员] [已完成0名] [仅需：¥1000]"));
        upgrade.findViewById(R.id.a_update_text_buy).performClick();
        assertTrue(AccountHost.dialogText().contains("您将消耗1000积分升级，是否确认？"));
        AccountHost.confirm();
        AppHost.settle();
        assertTrue(AccountHost.dialogText().contains(upgrade.getString(R.string.please_again_login)));
        AccountHost.confirm();
        // After the second confirmation the stored login is cleared, automatic login is off, and
        // both the upgrade screen and the main screen are closing.
        assertFalse(PreferenceStore.getInstance(app).getLoginData().isLogin());
        assertFalse(LoginActivity.autoLogin);
        assertTrue(upgrade.isFinishing() && main.isFinishing());

        // logged in again: a shop owner, offered the next level at its own fee, which his points don't reach
        AppHost.loggedIn(phone, "pass678");
        MainActivity mine = AccountHost.mineTab();
        assertTrue(AppHost.screen(mine), AppHost.screen(mine).contains("[店主]"));
        Activity next = AppHost.launch(UpdateActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(next), AppHost.screen(next).contains("[店主] [已完成0名] [仅需：¥10000]"));
        next.findViewById(R.id.a_update_text_buy).performClick();
        assertTrue(AccountHost.dialogText().contains("您将消耗10000积分升级，是否确认？"));
        AccountHost.confirm();
        AppHost.settle();
        // 10000 is more than the 101 points left, so this purchase is refused.
        assertEquals("余额不足", AccountHost.toast());
        Activity points = AppHost.launch(IntegralActivity.class);
        AppHost.settle();
        assertTrue(AppHost.screen(points), AppHost.screen(points).contains("[101]"));
        String bills = AppHost.shown(IntegralBillsActivity.class);
        // The first upgrade appears in the points bill as an expense of 1000.
        assertTrue(bills, bills.contains("[会员升级] [支出]") && bills.contains("[-1000]"));

        // the other account is offered the level after his own, with its fee
        AppHost.loggedIn("13911112222", "654321");
        String offer = AppHost.shown(UpdateActivity.class);
        assertTrue(offer, offer.contains("[会员] [已完成0名] [仅需：¥1000]"));
    }
}
