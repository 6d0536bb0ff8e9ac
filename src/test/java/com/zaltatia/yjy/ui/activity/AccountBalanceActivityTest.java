/*
 * Drives the account balance screen with logged-in members and checks where a tap on an account
 * row leads. A member who qualifies goes to withdrawal, one who is not certified gets a
 * certification prompt, a certified member with no withdrawal card gets a bank-card prompt, and a
 * rejected stored token brings a login prompt. Each test logs in, launches the screen, settles
 * pending work, then reads the rendered texts or the next started intent.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

/** Account balance: the accounts of the wallet, and who may go on from one to its withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class AccountBalanceActivityTest {

    /**
     * Clicking through the ListView runs its item-click listener as a real tap would; getChildAt
     * needs the rows laid out, so it is only called after settle, and position also serves as the
     * row id.
     */
    private static void tapAccount(Activity balance, int position) {
        ListView list = (ListView) balance.findViewById(R.id.gridView1);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void showsTheBalanceAndEachAccountAndOpensWithdrawalForTheTappedOne() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        Activity balance = AppHost.launch(AccountBalanceActivity.class);
        AppHost.settle();
        String screen = AppHost.screen(balance);
        // The first amount is the sum of the two accounts, 300.00 + 20.00 = 320.00; the second
        // member's screen below keeps the same rule, 1280.50 + 219.50 = 1500.00.
        assertTrue(screen, screen.contains("[￥320.00] [现金账户] [￥300.00] [￥300.00] [奖励账户] [￥20.00]"));
        tapAccount(balance, 1);
        Activity withdrawal = AppHost.next();
        assertEquals(WithdrawalActivity.class, withdrawal.getClass());
        assertEquals("2", withdrawal.getIntent().getStringExtra("ptid"));

        // Logging in as another member and showing the screen again must show only that member's
        // amounts, with nothing of the first member's 320.00 left over.
        AppHost.loggedIn("13800000000", "123456");
        screen = AppHost.shown(AccountBalanceActivity.class);
        assertTrue(screen, screen.contains("[￥1500.00] [现金账户] [￥1500.00] [￥1280.50] [奖励账户] [￥219.50]") && !screen.contains("320.00"));
    }

    @Test
    public void anUncertifiedPersonIsSentToCertificationInstead() throws Exception {
        Application app = AppHost.loggedIn();
        Activity balance = AppHost.launch(AccountBalanceActivity.class);
        AppHost.settle();
        tapAccount(balance, 0);
        // The tap starts nothing by itself; only the dialog's button leads on to certification.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains(Wallet.string(R.string.remind_text)));
        Wallet.clickInDialog("去认证");
        assertEquals(CertificationActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExpiredLoginAsksThePersonToLogInAgain() throws Exception {
        Application app = AppHost.loggedIn();
        PreferenceStore store = PreferenceStore.getInstance(app);
        LoginData data = store.getLoginData();
        // A token the server rejects makes the screen's first request fail, which drives the
        // toast, the relogin dialog and the cleared login state checked below.
        data.getBase().setAccess_token("expired");
        store.saveLoginData(data);
        Activity balance = AppHost.launch(AccountBalanceActivity.class);
        AppHost.settle();
        assertEquals("登录已失效，请重新登录", Wallet.toast());
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("登录失效请重新登录"));
        Wallet.clickInDialog(Wallet.string(R.string.confirm));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(100, login.getIntExtra("flag", 0));
        assertFalse(store.getLoginData().isLogin());
    }

    @Test
    public void withoutAWithdrawalCardThePersonIsAskedToFillItIn() throws Exception {
        // a certified member who has given no withdrawal card yet
        Application app = AccountHost.newMemberLoggedIn("state", "1");
        Activity balance = AppHost.launch(AccountBalanceActivity.class);
        AppHost.settle();
        tapAccount(balance, 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("您还未填写提现银行卡"));
        Wallet.clickInDialog("去完善");
        assertEquals(WithDrawBankActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
