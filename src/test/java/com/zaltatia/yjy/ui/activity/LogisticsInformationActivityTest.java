/*
 * Checks the parcel-tracking screen, opened with a carrier and a tracking number as extras. The
 * setup logs in and opens the screen before each test. One test reads the carrier, the number and
 * the trace rows. The other taps the number and checks it is copied to the clipboard.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A parcel's tracking, opened from an order with its carrier and number. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsInformationActivityTest {
    private LogisticsInformationActivity logistics;

    /**
     * Runs before each test, so every test starts from a fresh screen with the same extras.
     */
    @Before
    public void open() throws Exception {
        AppHost.loggedIn();
        Intent extras = new Intent().putExtra("logistics", "顺丰速运").putExtra("logistics_no", "SF1234567890");
        logistics = OrderKit.open(LogisticsInformationActivity.class, extras);
    }

    @Test
    public void parcelTraceIsShown() {
        String screen = AppHost.screen(logistics);
        assertTrue(screen, screen.contains("[顺丰速运:]") && screen.contains("[SF1234567890]"));
        assertTrue(screen, screen.contains("[2024-01-17 14:02:00] [杭州市西湖区 已签收]"));
        android.widget.ListView trace = (android.widget.ListView) logistics.findViewById(R.id.list_lv);
        // The trace from the reply has three entries.
        assertEquals(3, trace.getAdapter().getCount());
    }

    @Test
    public void trackingNumberIsCopied() {
        // Tapping the number copies it to the clipboard and confirms with a toast.
        logistics.findViewById(R.id.logistics_no_tv).performClick();
        ClipboardManager clip = (ClipboardManager) logistics.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getText().toString());
        assertEquals("快递单号已复制", OrderKit.toast());
    }
}
