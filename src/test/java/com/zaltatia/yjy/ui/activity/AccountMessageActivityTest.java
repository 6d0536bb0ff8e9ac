/*
 * Registers a verified member with a name, an ID card and a bank number, opens account details
 * from the manage screen and checks the fields shown. The ID and card numbers keep their first six
 * and last four digits with eight asterisks between, and the rate row starts RateActivity.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountMessageActivityTest extends FreshRun {

    @Test
    public void aVerifiedMemberSeesTheAccountWithItsNumbersMasked() throws Exception {
        Application app = AccountHost.newMemberLoggedIn("state", "1", "name", "Wang", "idcard", "110101199001011234",
                "bank_no", "6222020200001234567");
        AccountManageActivity manage = AppHost.launch(AccountManageActivity.class);
        manage.findViewById(R.id.ly_account_message).performClick();
        Activity account = AppHost.next();
        String phone = AccountHost.text(account, R.id.tv_phone);
        // The phone comes from newPhone, which formats numbers as 137 followed by eight digits.
        assertTrue(phone.matches("137\\d{8}"));
        assertEquals("Wang", AccountHost.text(account, R.id.tv_name));
        assertEquals("110101********1234", AccountHost.text(account, R.id.tv_idcard));
        assertEquals("622202********4567", AccountHost.text(account, R.id.tixian_bank));
        assertEquals("会员", AccountHost.text(account, R.id.tv_type));
        // No inviter is bound, so the invite field shows the same prompt text as the manage
        // screen.
        assertEquals(account.getString(R.string.account_invite_message), AccountHost.text(account, R.id.invite_person));
        account.findViewById(R.id.rate_ll).performClick();
        assertEquals(RateActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
