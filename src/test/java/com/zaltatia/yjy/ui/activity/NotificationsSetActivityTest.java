/*
 * Checks the notification switches. Three are loaded from and saved per account on the server; the
 * step reminder is saved in `PreferenceStore`. `open` launches the screen and settles so the
 * switches show the loaded values, and `on` reads a switch's checked state.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.SwitchCompat;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSetActivityTest extends FreshRun {

    /**
     * The id must belong to a `SwitchCompat`, or the cast throws.
     */
    private static boolean on(Activity screen, int id) {
        return ((SwitchCompat) screen.findViewById(id)).isChecked();
    }

    private static Activity open() throws Exception {
        Activity screen = AppHost.launch(NotificationsSetActivity.class);
        AppHost.settle();
        return screen;
    }

    @Test
    public void theSwitchesShowWhatTheServerKeepsAndAChangeIsKept() throws Exception {
        AppHost.loggedIn();
        Activity screen = open();
        // the seed keeps his commission and business notices on, his points notices off
        assertTrue(on(screen, R.id.swit_commission) && on(screen, R.id.swit_bussiness) && !on(screen, R.id.swit_intergral));
        screen.findViewById(R.id.swit_intergral).performClick();
        AppHost.settle();
        // A fresh screen shows the switch on, so the change was saved, not merely shown.
        assertTrue(on(open(), R.id.swit_intergral));
        AppHost.loggedIn("13911112222", "654321");
        Activity his = open();
        // his own commission notices are on as the seed keeps them, his points notices still off
        assertTrue(on(his, R.id.swit_commission) && !on(his, R.id.swit_intergral));
        AppHost.loggedIn("13800000000", "123456");
        // Logs the first account back in, then clicks on the first screen instance; a new `open`
        // then reads the switch back off.
        screen.findViewById(R.id.swit_intergral).performClick();
        AppHost.settle();
        assertFalse(on(open(), R.id.swit_intergral));
    }

    @Test
    public void theStepReminderIsKeptOnThePhone() throws Exception {
        Application app = AppHost.loggedIn();
        // `hostServices` runs after login and before the screen opens.
        AppHost.hostServices();
        Activity screen = open();
        // The starting value is read rather than assumed, so the test holds whichever way the
        // reminder began.
        boolean remind = on(screen, R.id.swit_steps);
        screen.findViewById(R.id.swit_steps).performClick();
        AppHost.settle();
        // The stored flag and a reopened screen must both show the flipped value.
        assertEquals(!remind, PreferenceStore.getInstance(app).isStepsRemindState());
        assertEquals(!remind, on(open(), R.id.swit_steps));
    }
}
