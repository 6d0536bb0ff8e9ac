/*
 * Checks the barter home: the DDA price loaded onto the screen, a part not yet open that only
 * shows a dialog, and the asset row that opens the balances screen. A second test calls showToast
 * from a worker thread. It expects the worker to return promptly and the toast to appear once the
 * main looper runs.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Barter home: the DDA price, the asset account, and the parts not open yet. */
@RunWith(RobolectricTestRunner.class)
public class BarterActivityTest {

    @Test
    public void showsTheDdaPriceAndOpensTheAssetsOfTheAccount() throws Exception {
        AppHost.loggedIn();
        Activity barter = AppHost.launch(BarterActivity.class);
        // The banner turns every few seconds, so the looper never falls quiet: wait for the price.
        final TextView price = (TextView) barter.findViewById(R.id.dda_price_tv);
        AppHost.await(() -> price.getText().length() > 0);
        assertEquals("1.25", price.getText().toString());

        // The order part shows the not-yet-open dialog, which is closed through its button
        // labelled confirm_imgcode before the next tap.
        barter.findViewById(R.id.ll_barter_order).performClick();
        assertTrue(Wallet.dialogText(), Wallet.dialogText().contains(Wallet.string(R.string.agency_sorry_strive_exploiting)));
        Wallet.clickInDialog(Wallet.string(R.string.confirm_imgcode));

        barter.findViewById(R.id.asset_ll).performClick();
        // With the looper kept busy, the started activity is awaited by peeking, which leaves it
        // in place for getNextStartedActivity to read.
        AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AssetTransformationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aToastAskedForOffTheMainThreadShowsAndLetsThatThreadGoOn() throws Exception {
        AppHost.loggedIn();
        final BarterActivity barter = AppHost.launch(BarterActivity.class);
        Thread worker = new Thread(() -> barter.showToast("兑换已提交"));
        worker.start();
        // join is bounded at five seconds, so a showToast that blocked the worker fails the alive
        // check instead of hanging the test.
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The toast is read only after idling the main looper, so it may be shown by a task the
        // worker queued there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("兑换已提交", ShadowToast.getTextOfLatestToast());
    }
}
