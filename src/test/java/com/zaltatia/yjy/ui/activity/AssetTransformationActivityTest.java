/*
 * Drives the assets screen, which shows the DDA and DDB balances and turns a scanned code into a
 * transfer. The scan helper taps the scan button and checks that the barcode capture screen was
 * started for a result. It then hands the screen a result carrying the text under the codedContent
 * extra, so each call replays one scan through the screen's result handling. The test scans twice
 * on one screen: text that is not a phone number only raises a toast, and a phone number starts
 * the payment screen with that number.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The DDA and DDB assets: balances, and a scanned payment code that leads to a transfer. */
@RunWith(RobolectricTestRunner.class)
public class AssetTransformationActivityTest {

    private static void scan(Activity assets, String content) {
        assets.findViewById(R.id.scan_tv).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(assets).getNextStartedActivityForResult();
        assertEquals(com.google.zxing.android.BarterCaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // The result is delivered against the same intent the screen started, which is how
        // Robolectric matches it to the pending request; any other intent would not reach the
        // screen's onActivityResult.
        shadowOf(assets).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
    }

    @Test
    public void showsTheBalancesAndAScannedPhoneOpensTheTransferToThatPerson() throws Exception {
        Application app = AppHost.loggedIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity assets = AppHost.launch(AssetTransformationActivity.class);
        AppHost.settle();
        String screen = AppHost.screen(assets);
        // Balances are printed with eight decimals, so 320.5 appears as 320.50000000.
        assertTrue(screen, screen.contains("[320.50000000]"));
        assertTrue(screen, screen.contains("[860.00000000]"));
        assertTrue(screen, screen.contains("[50.00000000]"));

        scan(assets, "not a phone");
        assertEquals("扫描结果不符合格式要求", Wallet.toast());

        // Eleven digits pass the format check, and the same number must arrive unchanged as the
        // mobile extra of the payment screen.
        scan(assets, "13911112222");
        AppHost.settle();
        Activity transfer = AppHost.next();
        assertEquals(ScanSuccessPaymentActivity.class, transfer.getClass());
        assertEquals("13911112222", transfer.getIntent().getStringExtra("mobile"));
    }
}
