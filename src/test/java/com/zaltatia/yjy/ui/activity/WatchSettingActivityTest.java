/*
 * Tests the watch screen under four setups: a bound and connected watch, a bound watch that is not
 * connected, an account with no watch of its own, and steps taken from the phone. Watch state is
 * staged through WatchKit before launch. Each test then waits either for screen text or for frames
 * written to the watch, looked up with WatchKit.frames by protocol command. The step tests seed or
 * read a per-day synced count in PreferenceStore, which is how they show what was already
 * uploaded.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.type.HourType;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.DateUtil;
import unnamed.PreferenceStore;

/**
 * The watch screen: the bound watch and its state, the way to its settings, and syncing today's
 * steps to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingActivityTest {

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
    public void theConnectedBoundWatchShowsItsBatteryAndOpensItsSettings() throws Exception {
        WatchKit.bound();
        WatchKit.connect();

        Activity screen = AppHost.launch(WatchSettingActivity.class);
        // Battery text appears only after the watch answers, so the test waits for it and then
        // settles before reading the whole screen.
        AppHost.await(() -> AppHost.screen(screen).contains("剩余电量"));
        AppHost.settle();

        String shown = AppHost.screen(screen);
        assertTrue(shown, shown.contains("已绑定") && shown.contains("已连接") && shown.contains("剩余电量 86%"));
        screen.findViewById(R.id.ll_ldtj).performClick();
        // The brightness row's tap is only recorded, so its target is checked by class name.
        assertEquals(WatchBrightNessSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBoundWatchThatDroppedIsReconnectedAndGivenTheSavedSettings() throws Exception {
        WatchKit.bound();
        // The watch is bound, connected with false and then dropped, so the screen opens on a
        // bound watch that is not connected.
        WatchKit.connect(false);
        WatchKit.drop();
        PreferenceStore.getInstance(app).setWatchUpLightness(app, 2);
        PreferenceStore.getInstance(app).setWatchTimeFormat(1);
        // Clearing the written frames discards what the setup sent, so every frame checked below
        // was written after the screen opened.
        WatchKit.written.clear();

        Activity screen = AppHost.launch(WatchSettingActivity.class);
        // Only the hour frame is awaited, so the test relies on the light frame having been
        // written no later than it.
        AppHost.await(() -> WatchKit.frames(Protocol.SET_HOUR_UNIT).size() > 0);
        AppHost.settle();

        assertTrue(AppHost.screen(screen).contains("已连接"));
        // The saved brightness 2 goes out as one data byte. The saved time format 1 must go out as
        // HourType.HOUR_12's ordinal.
        assertArrayEquals(Protocol.frame(Protocol.SET_LIGHT, (byte) 2), WatchKit.frames(Protocol.SET_LIGHT).get(0));
        assertArrayEquals(Protocol.frame(Protocol.SET_HOUR_UNIT, (byte) HourType.HOUR_12.ordinal()),
                WatchKit.frames(Protocol.SET_HOUR_UNIT).get(0));
    }

    @Test
    public void withoutABoundWatchItsSettingsLeadToBinding() throws Exception {
        // the watch bound to the other account is not his
        WatchKit.bound();
        // The app now holds another account's login, so the bound-watch check must follow the
        // account, not the device.
        AppHost.loggedIn("13911112222", "654321");

        Activity screen = AppHost.launch(WatchSettingActivity.class);
        AppHost.settle();
        // Tapping the service row with no watch must record an intent to the binding screen
        // instead of a settings screen.
        screen.findViewById(R.id.ll_fwlp).performClick();

        assertFalse(AppHost.screen(screen).contains("已绑定"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_banding).getVisibility());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ToothBindActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void todaysPhoneStepsAreUploadedOnceAndThenThereIsNothingNew() throws Exception {
        phoneSource();
        // With 3000 phone steps and nothing synced today, all 3000 steps are new for the first
        // tap.
        WatchKit.phoneSteps(3000);
        Activity screen = AppHost.launch(WatchSettingActivity.class);
        AppHost.settle();

        screen.findViewById(R.id.ll_syn_steps).performClick();
        AppHost.await(() -> "同步完成".equals(ShadowToast.getTextOfLatestToast()));
        // On the second tap the synced count equals the phone count, so 3000 - 3000 = 0 steps are
        // new. It must report nothing to sync and leave the row enabled.
        screen.findViewById(R.id.ll_syn_steps).performClick();

        assertEquals("暂无可同步的步数", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.ll_syn_steps).isEnabled());
        assertEquals(3000, PreferenceStore.getInstance(app).getSuperStepSyncNum(DateUtil.getCurrentDate()));
        // the server keeps them: the step history lists them
        Activity history = AppHost.launch(HistoryOfSportsActivity.class);
        AppHost.settle();
        assertTrue(WatchKit.rows(history.findViewById(R.id.list_lv)).contains("[3000]"));
    }

    @Test
    public void aFewNewStepsWaitForMoreUntilTenAtNight() throws Exception {
        phoneSource();
        // With 3000 already synced and 3030 counted, only 30 steps are new.
        PreferenceStore.getInstance(app).saveSuperStepSyncNum(DateUtil.getCurrentDate(), 3000);
        WatchKit.phoneSteps(3030);
        Activity screen = AppHost.launch(WatchSettingActivity.class);
        AppHost.settle();

        screen.findViewById(R.id.ll_syn_steps).performClick();
        AppHost.settle();

        // The hour is not fixed in the test, so both outcomes are accepted. From ten at night the
        // 30 steps sync and the count becomes 3030; earlier a prompt to walk more is shown and the
        // count stays 3000.
        if (WatchKit.lateNight()) {
            assertEquals("同步完成", ShadowToast.getTextOfLatestToast());
            assertEquals(3030, PreferenceStore.getInstance(app).getSuperStepSyncNum(DateUtil.getCurrentDate()));
        } else {
            assertEquals("请多走走，再同步数据", ShadowToast.getTextOfLatestToast());
            assertEquals(3000, PreferenceStore.getInstance(app).getSuperStepSyncNum(DateUtil.getCurrentDate()));
        }
    }

    /**
     * Sets steps source "1" in the stored login data; the step tests rely on it to take steps from
     * the phone.
     */
    private void phoneSource() {
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        login.setStepsSource("1");
        PreferenceStore.getInstance(app).saveLoginData(login);
    }
}
