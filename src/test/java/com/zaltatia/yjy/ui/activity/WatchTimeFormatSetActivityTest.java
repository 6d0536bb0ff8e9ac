/*
 * Checks the 12/24-hour setting screen. With a connected watch, choosing 12 hours and saving must
 * write a SET_HOUR_UNIT frame, store format 1, show a success toast and close the screen. With no
 * watch, the same taps must show a bind-first toast and leave the stored format at 0.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.type.HourType;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Setting the watch's clock to 12 or 24 hours. */
@RunWith(RobolectricTestRunner.class)
public class WatchTimeFormatSetActivityTest {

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
    public void the12HourClockIsSentToTheWatchAndKept() throws Exception {
        WatchKit.connect();
        Activity screen = AppHost.launch(WatchTimeFormatSetActivity.class);

        screen.findViewById(R.id.ly_12).performClick();
        screen.findViewById(R.id.right_tv).performClick();
        // Saving is asynchronous; the test waits for the screen to finish before reading the
        // frame, the preference and the toast.
        AppHost.await(screen::isFinishing);

        // The frame carries HourType.HOUR_12's ordinal as its one data byte, while the preference
        // stores 1 for the same choice.
        assertArrayEquals(Protocol.frame(Protocol.SET_HOUR_UNIT, (byte) HourType.HOUR_12.ordinal()),
                WatchKit.frames(Protocol.SET_HOUR_UNIT).get(0));
        assertEquals(1, PreferenceStore.getInstance(app).getWatchTimeFormat());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutABoundWatchItAsksForOne() throws Exception {
        Activity screen = AppHost.launch(WatchTimeFormatSetActivity.class);

        screen.findViewById(R.id.ly_12).performClick();
        screen.findViewById(R.id.right_tv).performClick();

        assertEquals("保存失败，请先绑定设备", ShadowToast.getTextOfLatestToast());
        // 0 is what the store returns when nothing has been saved, so the failed save left it
        // untouched.
        assertEquals(0, PreferenceStore.getInstance(app).getWatchTimeFormat());
    }
}
