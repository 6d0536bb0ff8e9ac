/*
 * Checks PhoneReceiver. After a phone state broadcast and a ringing call, the connected WatchKit
 * watch must get a PHONE_ALERT frame carrying the number when call reminders are on, and no frame
 * when they are off. setUp starts WatchKit and connects the watch, and tearDown finishes it.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.type.PhoneType;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.activity.WatchKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import unnamed.PreferenceStore;

/** Call reminders: a ringing call's number goes to the connected watch when reminders are on. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReceiverTest {

    private static final String CALLER = "13912345678";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
        WatchKit.connect();
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
    }

    @Test
    public void aRingingCallsNumberIsShownOnTheWatch() throws Exception {
        // Call reminders are turned on here; the other test never calls setWatchPhoneFormat.
        PreferenceStore.getInstance(app).setWatchPhoneFormat(true);

        ring();
        AppHost.await(() -> !WatchKit.frames(Protocol.PHONE_ALERT).isEmpty());

        // Expected payload: the PHONE_NUMBER ordinal as one byte, then the caller's number in
        // UTF-8, framed by Protocol.frame as PHONE_ALERT; it is compared with the first such
        // frame.
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(PhoneType.PHONE_NUMBER.ordinal());
        payload.write(CALLER.getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(Protocol.frame(Protocol.PHONE_ALERT, payload.toByteArray()), WatchKit.frames(Protocol.PHONE_ALERT).get(0));
    }

    @Test
    public void withCallRemindersOffTheWatchHearsNothing() throws Exception {
        ring();
        // With nothing to wait for, 300 of WatchKit time pass before checking that no frame was
        // sent.
        WatchKit.pass(300);

        assertTrue(WatchKit.frames(Protocol.PHONE_ALERT).isEmpty());
    }

    /** The system's phone state broadcast, then the call ringing. */
    private void ring() {
        // The broadcast is sent and idled before the call state changes, so whatever the receiver
        // sets up is in place when the shadow reports the ring.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, CALLER);
    }
}
