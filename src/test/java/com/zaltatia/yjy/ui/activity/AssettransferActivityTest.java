/*
 * Checks the screen for picking a transfer kind, which opens the transfer to a person or to BJF
 * only for a certified account. The default login is not certified: tapping BJF starts nothing and
 * shows a dialog offering certification. After the certified account logs in, both rows start
 * their transfer screens. A RESULT_OK returned from the BJF transfer is then set as this screen's
 * own result while the screen stays open.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Choosing how to transfer assets: to another person or to BJF, for certified people only. */
@RunWith(RobolectricTestRunner.class)
public class AssettransferActivityTest {

    @Test
    public void onlyACertifiedPersonChoosesATransferAndItsSuccessIsKeptForTheCaller() throws Exception {
        Application app = AppHost.loggedIn();
        Activity uncertified = AppHost.launch(AssettransferActivity.class);
        uncertified.findViewById(R.id.ly_donate_tobjf).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains("去认证"));

        AppHost.loggedIn("13911112222", "654321");
        Activity transfer = AppHost.launch(AssettransferActivity.class);
        transfer.findViewById(R.id.ly_donate_toothers).performClick();
        assertEquals(SVCAssetsDonationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        transfer.findViewById(R.id.ly_donate_tobjf).performClick();
        assertEquals(SVCAssetsDonationBJFActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The BJF transfer was started for a result, so its intent is taken from the
        // started-for-result list and answered with RESULT_OK and no data.
        shadowOf(transfer).receiveResult(shadowOf(transfer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertFalse(transfer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
    }
}
