/*
 * Drives the watch repair report end to end in Robolectric. A watch is bound by scanning, and the
 * bind screen's repair entry opens WatchRepairActivity with a description. Submitting goes through
 * a confirmation dialog and then a success dialog. The result code handed back to the bind screen
 * makes it let go of the watch. The second test shows that an empty description stops at a toast,
 * before any confirmation dialog appears.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lorretra.sdk.Watch;
import com.lorretra.sdk.stub.WatchStandIn;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.PreferenceStore;

/** Reporting the watch for repair, from the bind screen, which then lets the watch go. */
@RunWith(RobolectricTestRunner.class)
public class WatchRepairActivityTest {

    /**
     * The Application from WatchKit.start(), used to read started activities and the preference
     * store.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = WatchKit.start();
        AppHost.hostServices();
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
    }

    @Test
    public void aRepairReportIsSentAndTheBindScreenLetsTheWatchGo() throws Exception {
        ToothBindActivity bind = AppHost.launch(ToothBindActivity.class);
        ToothBindActivityTest.bindByScan(bind);

        bind.findViewById(R.id.all_shbx).performClick();
        // Under Robolectric the tap only records the started intent. The repair screen is launched
        // from that same intent so it sees the bind screen's extras, and the intent is reused
        // below as the request for receiveResult.
        Intent opened = shadowOf(app).getNextStartedActivity();
        Activity repair = AppHost.launch(WatchRepairActivity.class, opened);
        ((EditText) repair.findViewById(R.id.content_et)).setText("屏幕不亮了");
        repair.findViewById(R.id.confirm_tv).performClick();
        assertTrue(WatchKit.texts(ShadowDialog.getLatestDialog()).contains("确定提交报修申请吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // The success dialog follows an asynchronous submit, so the test waits for its text
        // instead of reading the latest dialog at once.
        AppHost.await(() -> WatchKit.dialogs().contains("报修申请已提交"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();

        assertTrue(repair.isFinishing());
        assertEquals(5556, shadowOf(repair).getResultCode());
        // The repair flag is checked both in the locally stored login and in a fresh server login
        // response.
        assertEquals("1", PreferenceStore.getInstance(app).getLoginData().getIs_repair());
        assertTrue(AppHost.request("customer/login", "username", "13800000000", "password", "123456")
                .contains("\"is_repair\":\"1\""));

        // Robolectric does not deliver results by itself; the original intent and the same 5556
        // the repair screen set are handed to the bind screen's result handling.
        shadowOf(bind).receiveResult(opened, 5556, null);
        AppHost.await(() -> Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS) == null);
        AppHost.settle();
        assertNull(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS));
        assertTrue(AppHost.screen(bind).contains("未绑定设备"));
    }

    @Test
    public void aReportWithoutADescriptionIsNotSent() throws Exception {
        // Launched directly with no intent, since the empty-description check is reached before
        // any submit.
        Activity repair = AppHost.launch(WatchRepairActivity.class);

        repair.findViewById(R.id.confirm_tv).performClick();

        assertEquals("请描述手表的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(WatchKit.dialogs().contains("确定提交报修申请吗？"));
    }
}
