/*
 * Covers the firmware update screen. With a connected watch and storage permission, the screen
 * shows the watch's version v2.1.0. Tapping update and confirming then starts DfuService with the
 * watch's address and a downloaded zip. The tests stand in for the DFU service by sending its
 * progress and error broadcasts through LocalBroadcastManager, then read the screen's toasts and
 * dialogs. Within a test the helpers run in order: openOnConnectedWatch, then startUpdate, then
 * any dfuReports.
 */
package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;

import com.lorretra.sdk.stub.WatchStandIn;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.broadcastReseiver.DfuService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * Updating the watch's firmware: the watch tells its version, the newer firmware comes from the
 * server and goes to the watch through Nordic's DFU service, whose progress the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchUpdateActivityTest {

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
    public void newerFirmwareIsDownloadedAndHandedToDfuWhichUpdatesTheWatch() throws Exception {
        Activity screen = openOnConnectedWatch();

        Intent dfu = startUpdate(screen);

        assertEquals(WatchStandIn.ADDRESS, dfu.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        // The file named in the DFU intent is opened as a zip. It must hold manifest.json and an
        // app.bin whose text ends with 2.1.1, newer than the watch's 2.1.0.
        File firmware = new File(dfu.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        try (ZipFile zip = new ZipFile(firmware); InputStream image = zip.getInputStream(zip.getEntry("app.bin"))) {
            assertTrue(zip.getEntry("manifest.json") != null);
            assertTrue(new String(image.readAllBytes(), StandardCharsets.UTF_8).endsWith("2.1.1"));
        }
        // Progress 50 must appear in a dialog as [50%]. PROGRESS_COMPLETED then ends the update
        // with a success toast and closes the screen.
        dfuReports(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.EXTRA_DATA, 50);
        assertTrue(WatchKit.dialogs().contains("[50%]"));
        dfuReports(DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.EXTRA_DATA, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedUpdateIsReportedAndTheScreenStays() throws Exception {
        Activity screen = openOnConnectedWatch();
        startUpdate(screen);

        // ERROR_DEVICE_DISCONNECTED on the error action must bring a failure toast while the
        // screen stays open.
        dfuReports(DfuBaseService.BROADCAST_ERROR, DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED);

        assertEquals("升级失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutAConnectedWatchThereIsNothingToUpdate() throws Exception {
        Activity screen = AppHost.launch(WatchUpdateActivity.class);

        screen.findViewById(R.id.btn_update_watch).performClick();

        assertEquals("获取信息失败", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getNextStartedService() == null || !DfuService.class.getName()
                .equals(shadowOf(app).getNextStartedService().getComponent().getClassName()));
    }

    /** The update screen on the connected stand-in, once it knows the watch's version. */
    private Activity openOnConnectedWatch() throws Exception {
        WatchKit.connect();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = AppHost.launch(WatchUpdateActivity.class);
        View update = screen.findViewById(R.id.btn_update_watch);
        // The version arrives from the watch asynchronously, so the test waits for it before
        // checking the update button.
        AppHost.await(() -> AppHost.screen(screen).contains("v2.1.0"));
        AppHost.settle();
        assertTrue(AppHost.screen(screen).contains("v2.1.0"));
        assertEquals(View.VISIBLE, update.getVisibility());
        return screen;
    }

    /** Taps update and confirms; returns the intent that started the DFU service. */
    private Intent startUpdate(Activity screen) throws Exception {
        // Clearing earlier started services makes the next started service the one this
        // confirmation starts.
        shadowOf(app).clearStartedServices();
        screen.findViewById(R.id.btn_update_watch).performClick();
        AppHost.await(() -> WatchKit.dialogs().contains("确认升级"));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // Robolectric records started services instead of running them, so the intent is returned
        // for inspection.
        Intent dfu = shadowOf(app).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        return dfu;
    }

    /** What the DFU service broadcasts about its work on the watch. */
    private void dfuReports(String action, String key, int value) throws InterruptedException {
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent(action).putExtra(key, value)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, WatchStandIn.ADDRESS));
        AppHost.settle();
    }
}
