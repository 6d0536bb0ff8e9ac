/*
 * Two tests on EscrowActivity's menu. The default logged-in account is not certified, so tapping a
 * transfer starts nothing and shows a dialog offering certification. The second account is
 * certified, and each of its three rows starts its own transfer screen. After an OK result comes
 * back to a for-result start, tapping the back arrow must finish the menu with RESULT_OK.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The escrow menu: who may open its three transfers, and what it tells its caller after one. */
@RunWith(RobolectricTestRunner.class)
public class EscrowActivityTest {

    @Test
    public void anUncertifiedPersonGetsTheCertificationTip() throws Exception {
        Application app = AppHost.loggedIn();
        Activity escrow = AppHost.launch(EscrowActivity.class);
        escrow.findViewById(R.id.third_wallet_ll).performClick();
        // A null next start proves that the tap opened no activity at all, before the dialog is
        // checked.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("去认证"));
    }

    @Test
    public void aCertifiedPersonOpensEachTransferAndASuccessIsReportedBack() throws Exception {
        // start returns the application whose shadow records the starts; the second account logs
        // in after it.
        Application app = AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        Activity escrow = AppHost.launch(EscrowActivity.class);
        escrow.findViewById(R.id.third_wallet_ll).performClick();
        assertEquals(AssetsDepositActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        escrow.findViewById(R.id.third_account_ll).performClick();
        assertEquals(SVCAssetsDonationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        escrow.findViewById(R.id.btgt_ll).performClick();
        assertEquals(EscrowBtgtActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The recorded for-result start gets RESULT_OK back; only after that is the back arrow
        // expected to pass OK on to the menu's caller.
        shadowOf(escrow).receiveResult(shadowOf(escrow).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        escrow.findViewById(R.id.head_img_left).performClick();
        assertTrue(escrow.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(escrow).getResultCode());
    }
}
