/*
 * Tests for transferring out to another account by mobile number. filledIn launches
 * EscrowThirdAccountActivity, types the recipient and amount, requests an SMS code and settles, so
 * the balance and the code are ready when it returns. The tests then type a code and confirm. One
 * checks a successful transfer and the fall in the balance; the other checks a wrong code, an
 * amount held down to the balance, and a malformed number.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apiserver.StandIn;

/** Transfer out to another account by phone number, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class EscrowThirdAccountActivityTest {

    static Activity filledIn(String amount) throws Exception {
        Activity escrow = AppHost.launch(EscrowThirdAccountActivity.class);
        AppHost.settle();
        ((EditText) escrow.findViewById(R.id.mobile_et)).setText("13911112222");
        ((EditText) escrow.findViewById(R.id.number_et)).setText(amount);
        // The code is requested after both fields are filled, and settling lets the balance load
        // and the request finish.
        escrow.findViewById(R.id.get_code_tv).performClick();
        AppHost.settle();
        return escrow;
    }

    @Test
    public void transfersWithTheSmsCode() throws Exception {
        AppHost.loggedIn();
        Activity escrow = filledIn("20");
        assertEquals(String.format(Wallet.string(R.string.can_use_asset_svi_hint), "120.5000"),
                ((TextView) escrow.findViewById(R.id.can_use_number_tv)).getText().toString());
        // what arrives is the amount less the rate, in decimals
        ((EditText) escrow.findViewById(R.id.number_et)).setText("2.2");
        // Worked example for the hint: 2.2 - 0.05 = 2.15, with the amounts shown exactly as typed
        // and not padded to four places.
        assertEquals(String.format(Wallet.string(R.string.escrow_third_account_hint), "2.2", "0.05", "2.15"),
                ((TextView) escrow.findViewById(R.id.escrow_hint_tv)).getText().toString());
        ((EditText) escrow.findViewById(R.id.number_et)).setText("20");
        ((EditText) escrow.findViewById(R.id.code_et)).setText(StandIn.smsCode("13800000000"));
        escrow.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertEquals(Wallet.string(R.string.escrow_success), Wallet.toast());
        escrow = AppHost.launch(EscrowThirdAccountActivity.class);
        AppHost.settle();
        // Reopening the screen loads the new balance: 120.5000 - 20 = 100.5000.
        assertEquals(String.format(Wallet.string(R.string.can_use_asset_svi_hint), "100.5000"),
                ((TextView) escrow.findViewById(R.id.can_use_number_tv)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheAmountIsHeldToTheBalance() throws Exception {
        AppHost.loggedIn();
        Activity escrow = filledIn("500");
        // 500 is above the 120.5 balance, so the field is held to the balance, shown without
        // trailing zeros.
        assertEquals("120.5", ((EditText) escrow.findViewById(R.id.number_et)).getText().toString());
        ((EditText) escrow.findViewById(R.id.code_et)).setText("12345");
        escrow.findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        // The wrong code gets through local checks and is refused by the server, whose message
        // becomes the toast.
        assertEquals("验证码错误", Wallet.toast());

        ((EditText) escrow.findViewById(R.id.mobile_et)).setText("1391111222");
        escrow.findViewById(R.id.confirm_tv).performClick();
        // The ten-digit number is refused with no settle before the check, so it is rejected
        // locally on the click.
        assertEquals(Wallet.string(R.string.phone_error), Wallet.toast());
    }
}
