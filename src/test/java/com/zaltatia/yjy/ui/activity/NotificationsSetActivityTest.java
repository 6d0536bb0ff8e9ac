package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSetActivityTest extends FreshRun {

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
        int[] switches = {R.id.swit_commission, R.id.swit_bussiness, R.id.swit_intergral};
        Activity screen = open();
        for (int type = 1; type <= 3; type++) {
            JsonObject kept = null;
            for (JsonObject record : AccountHost.records("msgopen")) {
                kept = record.get("type").getAsString().equals("" + type) && record.get("username").getAsString().equals("13800000000") ? record : kept;
            }
            assertEquals("1".equals(kept.get("status").getAsString()), on(screen, switches[type - 1]));
        }
        boolean integral = on(screen, R.id.swit_intergral);
        screen.findViewById(R.id.swit_intergral).performClick();
        AppHost.settle();
        assertEquals(!integral, on(open(), R.id.swit_intergral));
        AppHost.loggedIn("13911112222", "654321");
        assertEquals(integral, on(open(), R.id.swit_intergral));
        AppHost.loggedIn("13800000000", "123456");
        screen.findViewById(R.id.swit_intergral).performClick();
        AppHost.settle();
        assertEquals(integral, on(open(), R.id.swit_intergral));
    }

    @Test
    public void theStepReminderIsKeptOnThePhone() throws Exception {
        Application app = AppHost.loggedIn();
        AppHost.hostServices();
        Activity screen = open();
        boolean remind = on(screen, R.id.swit_steps);
        screen.findViewById(R.id.swit_steps).performClick();
        AppHost.settle();
        assertEquals(!remind, PreferenceStore.getInstance(app).isStepsRemindState());
        assertEquals(!remind, on(open(), R.id.swit_steps));
    }
}
