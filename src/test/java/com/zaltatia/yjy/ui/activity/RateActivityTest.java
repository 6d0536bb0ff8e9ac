/*
 * Opens the withdrawal-rate screen as a logged-in member. Using the bracketed texts that
 * AppHost.screen gathers, it checks that the cash account and the reward account each show a
 * next-day way with a fee of 0.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaltatia.yjy.ui.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The withdrawal fees of each account, by way of withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    @Test
    public void listsEachAccountWithItsWaysAndFees() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(RateActivity.class);
        AppHost.settle();
        String texts = AppHost.screen(screen);
        assertTrue(texts, texts.contains("[现金账户] [T+1 到账] [0]"));
        assertTrue(texts, texts.contains("[奖励账户] [T+1 到账] [0]"));
    }
}
