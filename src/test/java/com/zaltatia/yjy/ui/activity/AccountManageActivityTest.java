/*
 * Tests the account management screen and the screens it opens for a result: binding an inviter,
 * setting and then changing the trading password, and where each row leads for an unverified
 * member. Robolectric does not run a started screen by itself, so each test takes the recorded
 * intent for result, launches that screen with it, acts there, then hands the result back with
 * receiveResult. Each test registers and logs in a new member, so server-side values such as the
 * introducer can be checked through a fresh login request.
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

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest extends FreshRun {

    /** Taps a row that opens a screen for a result and opens that screen. */
    private static ShadowActivity.IntentForResult tap(Activity screen, int row) {
        // openedForResult skips intents recorded with a negative request code, so a plain start
        // made by the same click is never returned.
        screen.findViewById(row).performClick();
        return AccountHost.openedForResult(screen);
    }

    @Test
    public void bindsAnInviterByPhoneAndShowsIt() throws Exception {
        Application app = AccountHost.newMemberLoggedIn();
        String inviter = AccountHost.registered("pass678", "name", "Li");
        AccountManageActivity manage = AppHost.launch(AccountManageActivity.class);
        assertTrue(AppHost.screen(manage).contains(manage.getString(R.string.account_invite_message)));
        ShadowActivity.IntentForResult opened = tap(manage, R.id.ly_account_invite);
        // 1001 is the request code used for the inviter row, and the inviter screen later reports
        // the same value as its result code.
        assertEquals(1001, opened.requestCode);
        MineInviterActivity invite = AppHost.launch(MineInviterActivity.class, opened.intent);
        assertTrue(AppHost.screen(invite).contains(manage.getString(R.string.AccountManageActivity_my_inviter)));
        // The inviter is the phone returned by registered, so the server knows it with the name
        // Li, and the confirm dialog shows it as phone(Li).
        AccountHost.type(invite, R.id.et_inviter, inviter);
        invite.findViewById(R.id.btn_inviter_confirm).performClick();
        AppHost.settle();
        assertTrue(AccountHost.dialogText().contains(inviter + "(Li)"));
        AccountHost.confirm();
        AppHost.settle();
        assertTrue(invite.isFinishing());
        assertEquals(1001, shadowOf(invite).getResultCode());

        // The result has to be delivered by hand; passing 1001 triggers the toast and the refresh
        // of the phone shown on the row.
        shadowOf(manage).receiveResult(opened.intent, 1001, null);
        assertEquals(manage.getString(R.string.AccountManageActivity_inviter_toast), AccountHost.toast());
        assertEquals(inviter, AccountHost.text(manage, R.id.mine_accounte_phone));
        assertEquals(inviter, PreferenceStore.getInstance(app).getLoginData().getBase().getIntroducer());
        // A new login through the request helper shows that the server stored the introducer, not
        // only the local preferences.
        String login = AppHost.request("customer/login", "username",
                PreferenceStore.getInstance(app).getLoginData().getBase().getUsername(), "password", "pass678");
        assertTrue(login, login.contains("\"introducer\":\"" + inviter + "\""));
        AccountManageActivity again = AppHost.launch(AccountManageActivity.class);
        again.findViewById(R.id.ly_account_invite).performClick();
        // Once an inviter is bound the row no longer opens the inviter screen, so no intent for
        // result is recorded.
        assertNull(AccountHost.openedForResult(again));
    }

    @Test
    public void aShortOrUnknownInviterPhoneBindsNobody() throws Exception {
        Application app = AccountHost.newMemberLoggedIn();
        MineInviterActivity invite = AppHost.launch(MineInviterActivity.class);
        // Seven digits fail the phone-length check and toast before any request; the next phone is
        // well formed but never registered, so the server's reply leads to the no-such-user
        // dialog.
        AccountHost.type(invite, R.id.et_inviter, "1380000");
        invite.findViewById(R.id.btn_inviter_confirm).performClick();
        assertEquals(invite.getString(R.string.phone_error), AccountHost.toast());
        AccountHost.type(invite, R.id.et_inviter, AccountHost.newPhone());
        invite.findViewById(R.id.btn_inviter_confirm).performClick();
        AppHost.settle();
        assertTrue(AccountHost.dialogText(), AccountHost.dialogText().contains(invite.getString(R.string.user_no_exist)));
        AccountHost.confirm();
        AppHost.settle();
        // Confirming that dialog leaves the screen open and the stored introducer empty.
        assertFalse(invite.isFinishing());
        assertEquals("", PreferenceStore.getInstance(app).getLoginData().getBase().getIntroducer());
    }

    @Test
    public void setsThenChangesTheTradingPassword() throws Exception {
        Application app = AccountHost.newMemberLoggedIn();
        AccountManageActivity manage = AppHost.launch(AccountManageActivity.class);
        assertEquals(manage.getString(R.string.transpwd_set), AccountHost.text(manage, R.id.mine_trans_pass));
        // A new member has no trading password (trans_pwd 0), so this row opens the set screen;
        // after the result comes back, the same row opens the modify screen instead.
        ShadowActivity.IntentForResult opened = tap(manage, R.id.ly_trans_pass);
        SetTransPwdActivity set = AppHost.launch(SetTransPwdActivity.class, opened.intent);
        AccountHost.type(set, R.id.password_et, "246810");
        AccountHost.type(set, R.id.repead_password_et, "246810");
        set.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        assertEquals(set.getString(R.string.set_transpwd_sucess), AccountHost.toast());
        assertTrue(set.isFinishing());
        // The set screen's own result code is passed back, and the row label changes from the set
        // prompt to the trading-password label.
        shadowOf(manage).receiveResult(opened.intent, shadowOf(set).getResultCode(), null);
        assertEquals(manage.getString(R.string.trans_pass), AccountHost.text(manage, R.id.mine_trans_pass));

        opened = tap(manage, R.id.ly_trans_pass);
        ModifyTransPwdActivity modify = AppHost.launch(ModifyTransPwdActivity.class, opened.intent);
        // 135790 is not the password just set, so the change is refused and the screen stays open;
        // retyping only the old field with 246810 then succeeds.
        AccountHost.type(modify, R.id.old_password_et, "135790");
        AccountHost.type(modify, R.id.password_et, "112233");
        AccountHost.type(modify, R.id.repead_password_et, "112233");
        modify.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        assertEquals("原密码错误", AccountHost.toast());
        assertFalse(modify.isFinishing());
        AccountHost.type(modify, R.id.old_password_et, "246810");
        modify.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        assertEquals(modify.getString(R.string.amend_password_success), AccountHost.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
    }

    @Test
    public void tradingPasswordRulesStopItBeforeItIsSent() throws Exception {
        AccountHost.newMemberLoggedIn();
        SetTransPwdActivity set = AppHost.launch(SetTransPwdActivity.class);
        // Each case is refused by a local check before any request: five digits, two entries that
        // differ, and a modify attempt with no old password.
        AccountHost.type(set, R.id.password_et, "12345");
        AccountHost.type(set, R.id.repead_password_et, "12345");
        set.findViewById(R.id.finish_tv).performClick();
        assertEquals(set.getString(R.string.please_input_six), AccountHost.toast());
        AccountHost.type(set, R.id.password_et, "123456");
        AccountHost.type(set, R.id.repead_password_et, "123457");
        set.findViewById(R.id.finish_tv).performClick();
        assertEquals(set.getString(R.string.pasword_different), AccountHost.toast());
        ModifyTransPwdActivity modify = AppHost.launch(ModifyTransPwdActivity.class);
        AccountHost.type(modify, R.id.password_et, "123456");
        modify.findViewById(R.id.finish_tv).performClick();
        assertEquals(modify.getString(R.string.scr_input_old_transpwd), AccountHost.toast());
        AppHost.settle();
        assertFalse(set.isFinishing() || modify.isFinishing());
    }

    @Test
    public void unverifiedMembersAreSentToVerifyBeforeAccountDetailsOrBankCards() throws Exception {
        Application app = AccountHost.newMemberLoggedIn();
        AccountManageActivity manage = AppHost.launch(AccountManageActivity.class);
        // For an unverified member the account-details row shows the verification dialog and the
        // bank row starts nothing, while the password row still opens ForgetPasswordActivity.
        manage.findViewById(R.id.ly_account_message).performClick();
        assertTrue(AccountHost.dialogText().contains("去认证"));
        assertNull(shadowOf(app).getNextStartedActivity());
        manage.findViewById(R.id.ly_account_bank).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        manage.findViewById(R.id.ly_account_pass).performClick();
        Activity reset = AppHost.next();
        assertTrue(reset instanceof ForgetPasswordActivity);
        assertTrue(AppHost.screen(reset).contains(manage.getString(R.string.AccountManageActivity_change_password)));
    }
}
