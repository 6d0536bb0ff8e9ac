/*
 * Checks the points overview screen in a logged-in session: the balances it shows and where each
 * entry leads. Each test logs in, launches the screen and waits with AppHost.settle for the
 * pending replies. It then reads the rendered texts, taps entries by id, and checks the intents
 * started or the dialog left behind. The expired-login case changes the saved token before
 * launching, so the screen's first request is refused.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

/** The points overview: balance, bills, the investment entry and its first-time rules, the placeholders. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

    @Test
    public void showsBalanceHonourPointsAndWhatExpires() throws Exception {
        AppHost.loggedIn();
        Activity points = AppHost.launch(IntegralActivity.class);
        // The texts are read only after the pending replies are handled, so the bracketed values
        // come from the server.
        AppHost.settle();
        String screen = AppHost.screen(points);
        assertTrue(screen, screen.contains("[3600]"));
        assertTrue(screen, screen.contains("[荣誉积分 1200]"));
        assertTrue(screen, screen.contains("[200 积分将于 2024-12-31 过期]"));

        // Reading the screen again under a second account shows that the balances follow whichever
        // account is logged in.
        AppHost.loggedIn("13911112222", "654321");
        screen = AppHost.shown(IntegralActivity.class);
        assertTrue(screen, screen.contains("[800]") && screen.contains("[100 积分将于 2024-06-30 过期]"));
    }

    @Test
    public void billsEntryListsThePointBills() throws Exception {
        AppHost.loggedIn();
        Activity points = AppHost.launch(IntegralActivity.class);
        AppHost.settle();
        points.findViewById(R.id.ly_intergralbill).performClick();
        Activity bills = AppHost.next();
        AppHost.settle();
        String screen = AppHost.screen(bills);
        assertTrue(screen, bills instanceof IntegralBillsActivity);
        assertTrue(screen, screen.contains("[购物返积分]") && screen.contains("[+12]") && screen.contains("[2024-01-11]"));
        // The no-data text must be absent, which shows the rows came from the reply and not from
        // the empty state.
        assertTrue(screen, !screen.contains(points.getString(R.string.no_data_s)));
    }

    @Test
    public void investmentShowsItsRulesTheFirstTimeThenOpensInvestment() throws Exception {
        AppHost.loggedIn();
        Activity points = AppHost.launch(IntegralActivity.class);
        AppHost.settle();
        points.findViewById(R.id.ly_tzjj).performClick();
        AppHost.settle();
        // getNextStartedActivity removes this intent from the queue, so the second tap's intent is
        // the next one seen. The first tap opens the rules page, not the investment screen.
        Intent rules = shadowOf(points).getNextStartedActivity();
        assertEquals(WebTitleActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getStringExtra("url"), rules.getStringExtra("url").endsWith("article/11"));

        // Once the rules have been shown, a tap goes straight to investment. That screen is
        // started for a result, so it is read from the for-result queue.
        points.findViewById(R.id.ly_tzjj).performClick();
        Intent investment = shadowOf(points).getNextStartedActivityForResult().intent;
        assertEquals(InvestmentActivity.class.getName(), investment.getComponent().getClassName());
    }

    @Test
    public void entriesNotYetOfferedSayTheyAreComing() throws Exception {
        AppHost.loggedIn();
        Activity points = AppHost.launch(IntegralActivity.class);
        AppHost.settle();
        points.findViewById(R.id.plane_ticket_ll).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("功能完善中，敬请期待"));
        PointsHost.confirm();
        // Confirming the notice must leave no dialog behind.
        assertTrue(PointsHost.dialog() == null);
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLogin() throws Exception {
        Application app = AppHost.loggedIn();
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        // Only the token is replaced, so the login still counts as logged in, the screen sends its
        // request, and the server refuses it.
        login.getBase().setAccess_token("expired");
        PreferenceStore.getInstance(app).saveLoginData(login);
        AppHost.launch(IntegralActivity.class);
        assertTrue(PointsHost.awaitDialog("提示"));
        PointsHost.confirm();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 in getIntExtra makes the check fail if the flag extra is missing. The
        // asserts also check that the saved login is no longer marked logged in.
        assertEquals(100, next.getIntExtra("flag", 0));
        assertTrue(!PreferenceStore.getInstance(app).getLoginData().isLogin());
    }
}
