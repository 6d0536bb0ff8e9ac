/*
 * Checks the raise-to-light switch screen, which opens with the switch checked. Turning it off and
 * saving must send a SET_WRIST frame with 0 to a connected watch, store false and show a success
 * toast. With no watch, the same steps must show a failure toast and keep the stored state true.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.SwitchCompat;

import com.lorretra.sdk.data.Protocol;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Turning the watch's raise-to-light on or off. */
@RunWith(RobolectricTestRunner.class)
public class WatchUpLightSettingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
    }

    @Test
    public void switchingItOffIsSentToTheWatchAndKept() throws Exception {
        WatchKit.connect();
        Activity screen = AppHost.launch(WatchUpLightSettingActivity.class);
        SwitchCompat light = screen.findViewById(R.id.swit);
        // The switch starts checked, so unchecking it is a real change from the stored state.
        assertTrue(light.isChecked());

        light.setChecked(false);
        screen.findViewById(R.id.right_tv).performClick();
        AppHost.await(screen::isFinishing);
        // Settling after the finish lets work posted by the save run before the frame and
        // preference are read.
        AppHost.settle();

        // Off goes out as the single data byte 0; only the first SET_WRIST frame written is
        // checked.
        assertArrayEquals(Protocol.frame(Protocol.SET_WRIST, (byte) 0), WatchKit.frames(Protocol.SET_WRIST).get(0));
        assertEquals(false, PreferenceStore.getInstance(app).getWatchUpLightState(app));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAWatchNothingIsSaved() throws Exception {
        Activity screen = AppHost.launch(WatchUpLightSettingActivity.class);

        ((SwitchCompat) screen.findViewById(R.id.swit)).setChecked(false);
        screen.findViewById(R.id.right_tv).performClick();

        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // true is the stored state when nothing was saved, matching the switch's initial check.
        assertEquals(true, PreferenceStore.getInstance(app).getWatchUpLightState(app));
    }
}
