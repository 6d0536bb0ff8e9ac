/*
 * Runs the withdrawal bank card form twice as one logged-in user. The first pass fills the card
 * number and its repeat, picks a bank and an address through dialogs, saves and confirms. The
 * second pass reopens the form and checks that the saved bank name returns and that the card
 * number appears in a dialog in groups of four.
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

/** The withdrawal bank card: saved with its bank, then shown and edited again. */
@RunWith(RobolectricTestRunner.class)
public class WithDrawBankActivityTest {

    @Test
    public void theSavedCardShowsItsBankAndCanBeEditedAgain() throws Exception {
        AppHost.loggedIn();
        Activity bank = OrderKit.open(WithDrawBankActivity.class, null);
        ((EditText) bank.findViewById(R.id.bank_num)).setText("6225880100008888");
        ((EditText) bank.findViewById(R.id.repid_bank_num)).setText("6225880100008888");
        bank.findViewById(R.id.bank_name).performClick();
        // The bank dialog is confirmed without changing its choice; the reopened form must show
        // 中国工商银行 as the bank.
        Wallet.dialog().findViewById(R.id.confirm_tv).performClick();
        ((EditText) bank.findViewById(R.id.bank_sumname)).setText("文三路支行");
        bank.findViewById(R.id.tv_address).performClick();
        Wallet.dialog().findViewById(R.id.sure_btn).performClick();
        bank.findViewById(R.id.btn_finish).performClick();
        Wallet.dialog().findViewById(R.id.confirm_tv).performClick();
        // The save is asynchronous, so the test waits for the form to finish.
        AppHost.await(bank::isFinishing);
        assertTrue(bank.isFinishing());

        Activity again = OrderKit.open(WithDrawBankActivity.class, null);
        String name = ((TextView) again.findViewById(R.id.bank_name)).getText().toString();
        assertEquals("中国工商银行", name);
        again.findViewById(R.id.btn_finish).performClick();
        again.findViewById(R.id.btn_finish).performClick();
        // The 16 digits 6225880100008888 must appear in the dialog as 6225 8801 0000 8888.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("6225 8801 0000 8888"));
    }
}
