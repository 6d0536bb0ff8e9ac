package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.stub.WatchStandIn;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Setting the watch's screen brightness: sent on save, kept once the watch has taken it. */
@RunWith(RobolectricTestRunner.class)
public class WatchBrightNessSetActivityTest {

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
    public void theChosenLevelIsSentToTheWatchAndKept() throws Exception {
        WatchKit.connect();
        Activity screen = AppHost.launch(WatchBrightNessSetActivity.class);

        screen.findViewById(R.id.tvlight_height).performClick();
        screen.findViewById(R.id.right_tv).performClick();
        AppHost.await(screen::isFinishing);

        // The high option gives level 2; WatchKit.frames keeps written frames whose first byte is
        // SET_LIGHT, and the first must equal Protocol.frame(SET_LIGHT, 2).
        assertArrayEquals(Protocol.frame(Protocol.SET_LIGHT, (byte) 2), WatchKit.frames(Protocol.SET_LIGHT).get(0));
        assertEquals(2, PreferenceStore.getInstance(app).getWatchUpLightness(app));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWatchOutOfReachKeepsTheOldLevel() throws Exception {
        // The address is saved without WatchKit.connect, so the SDK holds no link to the watch the
        // app expects.
        PreferenceStore.getInstance(app).saveWatchAddress(app, WatchStandIn.ADDRESS);
        Activity screen = AppHost.launch(WatchBrightNessSetActivity.class);

        screen.findViewById(R.id.tvlight_middle).performClick();
        screen.findViewById(R.id.right_tv).performClick();
        AppHost.await(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceStore.getInstance(app).getWatchUpLightness(app));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutAWatchNothingIsSaved() throws Exception {
        Activity screen = AppHost.launch(WatchBrightNessSetActivity.class);

        screen.findViewById(R.id.tvlight_height).performClick();
        screen.findViewById(R.id.right_tv).performClick();

        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, PreferenceStore.getInstance(app).getWatchUpLightness(app));
        assertTrue(WatchKit.written.isEmpty());
    }
}
