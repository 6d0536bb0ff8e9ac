/*
 * Covers the watch's call and message reminder switches. The summary screen's rows start
 * WatchPhoneSetActivity or WatchMessageSetActivity. Each test launches the recorded intent itself,
 * flips the switch, and hands the switch screen's result code back to the summary, after which
 * only the matching row reads as on. A denied phone permission turns the switch back off and shows
 * a dialog about settings. With Bluetooth off, the switch reverts and a prompt to turn Bluetooth
 * on appears.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.SwitchCompat;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/**
 * The watch's reminders of calls and messages: the summary screen and the two switches it opens,
 * WatchPhoneSetActivity and WatchMessageSetActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchNotifyActivityTest {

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
    public void callRemindersSwitchedOnShowAsOnInTheSummary() throws Exception {
        // Granting READ_PHONE_STATE first lets switching on succeed straight away; the third test
        // shows the request made without it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity summary = AppHost.launch(WatchNotifyActivity.class);
        assertEquals("未开启", text(summary, R.id.phonenotify_desc_tv));

        summary.findViewById(R.id.ly_phonenotify).performClick();
        // Under Robolectric the click only records the started intent, so the test launches the
        // activity from it by hand.
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity phone = AppHost.launch(WatchPhoneSetActivity.class, opened);
        ((SwitchCompat) phone.findViewById(R.id.swit_commission)).setChecked(true);
        // Only the result code is handed back, with no data; the summary's two descriptions must
        // then match the stored switch states.
        shadowOf(summary).receiveResult(opened, shadowOf(phone).getResultCode(), null);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceStore.getInstance(app).isWatchPhoneFormat());
        assertEquals("已开启", text(summary, R.id.phonenotify_desc_tv));
        assertEquals("未开启", text(summary, R.id.messagenotify_desc_tv));
    }

    @Test
    public void messageRemindersSwitchedOnShowAsOnInTheSummary() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Activity summary = AppHost.launch(WatchNotifyActivity.class);

        summary.findViewById(R.id.ly_messagenotify).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity message = AppHost.launch(WatchMessageSetActivity.class, opened);
        ((SwitchCompat) message.findViewById(R.id.swit_commission)).setChecked(true);
        shadowOf(summary).receiveResult(opened, shadowOf(message).getResultCode(), null);

        assertTrue(PreferenceStore.getInstance(app).isWatchMessageFormat());
        assertEquals("已开启", text(summary, R.id.messagenotify_desc_tv));
        assertEquals("未开启", text(summary, R.id.phonenotify_desc_tv));
    }

    @Test
    public void callRemindersStayOffWhenThePhonePermissionIsDenied() throws Exception {
        Activity phone = AppHost.launch(WatchPhoneSetActivity.class);
        SwitchCompat reminders = phone.findViewById(R.id.swit_commission);

        reminders.setChecked(true);
        // Without the permission, checking the switch first asks for READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(phone).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers the system's denial by hand with request code 1.
        phone.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(reminders.isChecked());
        assertFalse(PreferenceStore.getInstance(app).isWatchPhoneFormat());
        assertTrue(WatchKit.dialogs().contains("没有相关权限，请在设置中开启"));
    }

    @Test
    public void remindersCannotBeChangedWithBluetoothOff() throws Exception {
        // Bluetooth is switched off after WatchKit.start turned it on, and the message flag is
        // stored as on, so the screen opens with its switch checked.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        PreferenceStore.getInstance(app).setWatchMessageFormat(true);
        Activity message = AppHost.launch(WatchMessageSetActivity.class);
        SwitchCompat reminders = message.findViewById(R.id.swit_commission);
        assertTrue(reminders.isChecked());

        // Unchecking is rejected: the switch snaps back on and the stored flag stays true.
        reminders.setChecked(false);

        assertTrue(reminders.isChecked());
        assertTrue(PreferenceStore.getInstance(app).isWatchMessageFormat());
        assertTrue(WatchKit.dialogs().contains("为了正常使用手表功能，请打开蓝牙"));
    }

    /**
     * The id must name a TextView on the screen, or the cast fails.
     */
    private static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
