/*
 * A single test on the escrow transfer-in screen, reached from the escrow menu as the certified
 * second account. The screen lists one balance per asset type. An amount above the chosen type's
 * balance is refused with a toast. Switching types clears the amount. A valid amount asks for a
 * password in a popup, then shows a result dialog, after which the usable balance drops and a flow
 * record appears.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Transfer in from the escrow wallet: each asset type has its own balance, and only consumers may go on. */
@RunWith(RobolectricTestRunner.class)
public class EscrowBtgtActivityTest {

    @Test
    public void aCertifiedConsumerReachesItFromTheEscrowMenuAndTransfersFromTheChosenType() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        Activity escrow = AppHost.launch(EscrowActivity.class);
        escrow.findViewById(R.id.btgt_ll).performClick();
        Activity btgt = AppHost.next();
        AppHost.settle();
        String screen = AppHost.screen(btgt);
        // Each label is followed by its balance in brackets: 15.0 for the type chosen at first,
        // and 1445.0 usable in total.
        assertTrue(screen, screen.contains("[" + Wallet.string(R.string.keshifangzichan) + "] [15.0]"));
        assertTrue(screen, screen.contains("[" + Wallet.string(R.string.ke_yong_zi_chan) + "] [1445.0]"));
        ((EditText) btgt.findViewById(R.id.purse_address_et)).setText("0x5f3e8a2b9c7d4e1f0a6b3c8d2e9f7a1b4c6d8e0f");
        ((EditText) btgt.findViewById(R.id.deposit_num_et)).setText("20");
        btgt.findViewById(R.id.confirm_deposit).performClick();
        // 20 is more than that type's 15.0, so the toast repeats the amount to four decimals,
        // "20.0000".
        assertEquals(Wallet.string(R.string.sorry_canusable_svi) + "20.0000" + Wallet.string(R.string.SVI_input), Wallet.toast());

        ListView types = (ListView) btgt.findViewById(R.id.type_lv);
        // The second row is picked by child and position 1; picking it empties the amount field,
        // so the amount is typed again.
        types.performItemClick(types.getChildAt(1), 1, 1);
        assertEquals("", ((EditText) btgt.findViewById(R.id.deposit_num_et)).getText().toString());
        ((EditText) btgt.findViewById(R.id.deposit_num_et)).setText("20");
        // The description updates as the amount is typed: 20.0000 less a 0.0100 fee gives 19.9900
        // received.
        assertEquals("存入 20.0000，手续费 0.0100，实际到账 19.9900", ((TextView) btgt.findViewById(R.id.deposit_desc_tv)).getText().toString());
        btgt.findViewById(R.id.confirm_deposit).performClick();
        // The password prompt is the latest popup window; its finish button submits the transfer.
        PopupWindow password = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(password.isShowing());
        ((EditText) password.getContentView().findViewById(R.id.password_et)).setText("246810");
        password.getContentView().findViewById(R.id.finish_tv).performClick();
        AppHost.settle();
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains(Wallet.string(R.string.deposit) + "20.0000"));
        Wallet.clickInDialog(Wallet.string(R.string.confirm));
        AppHost.settle();
        screen = AppHost.screen(btgt);
        // After the result dialog is confirmed, the usable balance is 1445.0 - 20 = 1425.0.
        assertTrue(screen, screen.contains("[" + Wallet.string(R.string.ke_yong_zi_chan) + "] [1425.0]"));
        // The points flow for that label must list the +20SVI movement.
        String flow = PointsHost.usableSviFlow("资产转出");
        assertTrue(flow, flow.contains("[资产转出] [+20SVI]"));
    }
}
