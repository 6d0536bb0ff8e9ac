/*
 * Tests depositing SVI from the account's usable balance to a wallet address, guarded by the trade
 * password in a popup. Each test logs in a certified account, opens the deposit through the escrow
 * screen's wallet row with open, and types into fields with enter. Both helpers are package-level,
 * so the assets list test creates deposits the same way. The main test walks the password popup
 * through an empty entry, a wrong one and the right one. It then checks the balance, the address
 * trade list and the usable-SVI flow of this account, and that another account is unchanged. The
 * second test covers the amount checks.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Depositing SVI into a wallet address with the trade password. */
@RunWith(RobolectricTestRunner.class)
public class AssetsDepositActivityTest {

    /**
     * Runs before each test: start is called first, and the account is then logged in by phone and
     * password, the same two steps the assets list test takes before reusing open.
     */
    @Before
    public void logIn() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
    }

    /**
     * setText fires the field's TextWatchers, so fee previews and input trimming react as if the
     * text were typed.
     */
    static void enter(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the deposit from the escrow screen's wallet row, as the logged-in 王五 (certified) does. */
    static Activity open() throws Exception {
        // The deposit is reached through the escrow screen rather than launched directly, and the
        // screen the wallet row tap started is taken with next.
        AppHost.launch(EscrowActivity.class).findViewById(R.id.third_wallet_ll).performClick();
        Activity deposit = AppHost.next();
        AppHost.settle();
        return deposit;
    }

    @Test
    public void depositsTheAmountAfterThePasswordAndClearsTheForm() throws Exception {
        Activity deposit = open();
        // what may be deposited is the account's usable SVI
        assertEquals(Wallet.string(R.string.can_deposit_num) + "1445.0000SVI",
                ((TextView) deposit.findViewById(R.id.can_deposit_num)).getText().toString());
        enter(deposit, R.id.purse_address_et, "0x5f3e8a2b9c7d4e1f0a6b3c8d2e9f7a1b4c6d8e0f");
        // a small deposit is charged the minimum fee
        enter(deposit, R.id.deposit_num_et, "5");
        String small = ((TextView) deposit.findViewById(R.id.deposit_desc_tv)).getText().toString();
        assertTrue(small, small.contains("0.1000") && small.contains("4.9000"));
        // At 10 the fee is still 0.1000, so 9.9000 arrives; both previews show the amount minus
        // the fee.
        enter(deposit, R.id.deposit_num_et, "10");
        String preview = ((TextView) deposit.findViewById(R.id.deposit_desc_tv)).getText().toString();
        assertTrue(preview, preview.contains("10.0000") && preview.contains("0.1000") && preview.contains("9.9000"));

        deposit.findViewById(R.id.confirm_deposit).performClick();
        // The password popup is the latest popup window the application recorded, and its content
        // view holds the field and finish button used for all three attempts below.
        PopupWindow password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(password.isShowing());
        View content = password.getContentView();
        // An empty password gives a toast, and the same popup content is used for the next try.
        content.findViewById(R.id.finish_tv).performClick();
        assertEquals(Wallet.string(R.string.please_input_transpwd), Wallet.toast());
        ((EditText) content.findViewById(R.id.password_et)).setText("000111");
        content.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        // A wrong password comes back as an error dialog, which must be confirmed away before
        // retrying.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("交易密码错误"));
        Wallet.clickInDialog(Wallet.string(R.string.confirm));
        ((EditText) content.findViewById(R.id.password_et)).setText("246810");
        content.findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        // The success dialog echoes the amount at four decimals; confirming it clears both fields.
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains(Wallet.string(R.string.deposit) + "10.0000"
                + Wallet.string(R.string.svi_apply_success)));
        Wallet.clickInDialog(Wallet.string(R.string.confirm));
        AppHost.settle();
        assertEquals("", ((EditText) deposit.findViewById(R.id.deposit_num_et)).getText().toString());
        assertEquals("", ((EditText) deposit.findViewById(R.id.purse_address_et)).getText().toString());
        // Reopening reads the balance again: 1445.0000 minus the 10 deposited gives 1435.0000.
        deposit = open();
        assertEquals(Wallet.string(R.string.can_deposit_num) + "1435.0000SVI",
                ((TextView) deposit.findViewById(R.id.can_deposit_num)).getText().toString());
        // The trade list shows the deposit as -10 of the out kind, while the usable-SVI flow lists
        // it under 资产转出.
        assertTrue(trades(), trades().contains("[-10] [转出]"));
        String flow = PointsHost.usableSviFlow("资产转出");
        assertTrue(flow, flow.contains("[资产转出] [+10SVI]"));

        // the other account's usable SVI and trades are his own, untouched
        AppHost.loggedIn("13800000000", "123456");
        assertEquals("120.5000", PointsHost.usableSvc());
        String his = trades();
        assertTrue(his, his.contains("[-5.0000] [转出]") && !his.contains("[-10]"));
    }

    /** The texts of the logged-in account's list of wallet address trades. */
    private static String trades() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositTradeListActivity.class).putExtra("type", 51);
        Activity list = AppHost.launch(DepositTradeListActivity.class, intent);
        AppHost.settle();
        return AppHost.screen(list);
    }

    @Test
    public void theAmountMustBeAboveZeroAndWithinTheMinimumAndTheBalance() throws Exception {
        Activity deposit = open();
        enter(deposit, R.id.purse_address_et, "0x5f3e8a2b9c7d4e1f0a6b3c8d2e9f7a1b4c6d8e0f");
        // Each confirm hits one check: zero, then below the 1.0 minimum, then above the usable
        // 1445; the last message echoes the entry at four decimals, so 1445.01 shows as 1445.0100.
        enter(deposit, R.id.deposit_num_et, "0.00");
        deposit.findViewById(R.id.confirm_deposit).performClick();
        assertEquals(Wallet.string(R.string.deposit_can_not_zero), Wallet.toast());
        enter(deposit, R.id.deposit_num_et, "0.5");
        deposit.findViewById(R.id.confirm_deposit).performClick();
        assertEquals(Wallet.string(R.string.sorry_minable_svi) + "1.0" + Wallet.string(R.string.SVI_input), Wallet.toast());
        enter(deposit, R.id.deposit_num_et, "1445.01");
        deposit.findViewById(R.id.confirm_deposit).performClick();
        assertEquals(Wallet.string(R.string.sorry_canusable_svi) + "1445.0100" + Wallet.string(R.string.SVI_input), Wallet.toast());
        // Input beyond four decimals is cut, not rounded: 1.234567 becomes 1.2345 rather than
        // 1.2346.
        enter(deposit, R.id.deposit_num_et, "1.234567");
        assertEquals("1.2345", ((EditText) deposit.findViewById(R.id.deposit_num_et)).getText().toString());
    }
}
