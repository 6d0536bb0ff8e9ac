/*
 * Tests binding a watch from the bind screen. WatchKit sets up and finishes the Bluetooth setting
 * around each test, and WatchStandIn supplies the advertising watch. A watch is found either by
 * the search button and a tapped row in the scan list, or by a QR scan whose codedContent holds
 * its address while a background scan runs. Binding connects the watch and records it in the login
 * data's MAC, the watch name and the server bind state, which WatchSettingActivity reads back.
 * Other tests cover unbinding, choosing while another watch is bound, a refused bind, invalid QR
 * text, reconnecting and Bluetooth being off. The scan, advertise and bindByScan helpers drive the
 * list and inject advertisements.
 */
package com.zaltatia.yjy.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.android.BarterCaptureActivity;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.stub.WatchStandIn;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LoginData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.PreferenceStore;

/**
 * Binding the watch: found by a scan or by its QR code, connected, and bound to the account on
 * the server; unbinding; reconnecting the bound watch.
 */
@RunWith(RobolectricTestRunner.class)
public class ToothBindActivityTest {

    /**
     * The application WatchKit.start returns; PreferenceStore and Watch are looked up through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // WatchKit.start runs before AppHost.hostServices, and WatchKit.finish in tearDown closes
        // it after each test.
        app = WatchKit.start();
        AppHost.hostServices();
    }

    @After
    public void tearDown() throws Exception {
        WatchKit.finish();
    }

    @Test
    public void aScannedWatchTappedInTheListIsConnectedAndBoundToTheAccount() throws Exception {
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        // A fresh account shows the not-bound label before any search.
        assertTrue(AppHost.screen(screen), AppHost.screen(screen).contains("未绑定设备"));

        bindByScan(screen);

        assertTrue(AppHost.screen(screen).contains("已绑定，点击连接设备"));
        assertTrue(AppHost.screen(screen).contains("解除绑定"));
        // The MAC saved in the login data is in lower case.
        assertEquals("c8:0f:10:80:23:01", PreferenceStore.getInstance(app).getLoginData().getMac());
        // The watch stays connected after binding, looked up by WatchStandIn.ADDRESS.
        assertTrue(Watch.getInstance(app).isConnect(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS)));
        // the server keeps the binding: the watch screen reads it back
        Activity setting = AppHost.launch(WatchSettingActivity.class);
        AppHost.settle();
        // WatchSettingActivity shows the bound label after a settle, showing the server returned
        // the binding.
        assertTrue(AppHost.screen(setting).contains("已绑定"));
    }

    @Test
    public void unbindingDisconnectsTheWatchAndFreesTheAccount() throws Exception {
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        bindByScan(screen);

        screen.findViewById(R.id.btn_disconnect).performClick();
        // Unbinding asks for confirmation in a dialog before anything changes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        // Waits for the saved MAC to be cleared, then settles so the toast and screen are updated.
        AppHost.await(() -> PreferenceStore.getInstance(app).getLoginData().getMac().isEmpty());
        AppHost.settle();

        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.screen(screen).contains("未绑定设备"));
        assertFalse(AppHost.screen(screen).contains("解除绑定"));
        // Unbinding also sets the saved server bind state to "0" and drops the watch device.
        assertEquals("0", PreferenceStore.getInstance(app).getServiceBindState());
        assertNull(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS));
        Activity setting = AppHost.launch(WatchSettingActivity.class);
        AppHost.settle();
        assertFalse(AppHost.screen(setting).contains("已绑定"));
        // WatchSettingActivity shows its no-binding layout.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_no_banding).getVisibility());
    }

    @Test
    public void whileAWatchIsBoundNoOtherWatchCanBeChosen() throws Exception {
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        login.setMac("c8:0f:10:80:99:99");
        PreferenceStore.getInstance(app).saveLoginData(login);
        // Another watch is recorded as bound, in both the login data and bind state "1", before
        // the screen launches.
        PreferenceStore.getInstance(app).saveServiceBindState("1");
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        ListView list = scan(screen);

        shadowOf(list).performItemClick(0);
        AppHost.settle();

        // Tapping a listed watch only shows a toast asking to unbind first, and connects nothing.
        assertEquals("请先解绑已绑定的设备", ShadowToast.getTextOfLatestToast());
        assertNull(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS));
    }

    @Test
    public void aBindTheServerRefusesShowsItsMessageAndLetsTheWatchGo() throws Exception {
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        ListView list = scan(screen);
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        // The token is spoiled after the scan, so the search works but the server call made on
        // tapping is refused.
        login.getBase().setAccess_token("expired");
        PreferenceStore.getInstance(app).saveLoginData(login);

        shadowOf(list).performItemClick(0);
        // The watch connects first and is released once the server refuses, so both states are
        // awaited in turn.
        AppHost.await(() -> Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS) != null);
        AppHost.await(() -> Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS) == null);
        AppHost.settle();

        // The server's message appears in a dialog, and no unbind toast appears, so the watch is
        // let go without taking the unbind path.
        assertTrue(WatchKit.dialogs(), WatchKit.dialogs().contains("[登录已失效，请重新登录]"));
        assertFalse("解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS));
        // No MAC is saved for the refused bind.
        assertEquals("", PreferenceStore.getInstance(app).getLoginData().getMac());
    }

    @Test
    public void theWatchsQrCodeBindsTheWatchFoundNearby() throws Exception {
        // Camera permission is granted so the QR scanner can be started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);

        screen.findViewById(R.id.ly_scanqr).performClick();
        Intent scanner = shadowOf(app).getNextStartedActivity();
        // The QR button starts BarterCaptureActivity.
        assertEquals(BarterCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // the scanner is open while the background scan hears the watch
        WatchKit.pass(1000);
        assertEquals(1, ((ListView) screen.findViewById(R.id.BlueTooth_lv)).getCount());
        // The scanner's result carries the watch address in the codedContent extra.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", WatchStandIn.ADDRESS));
        AppHost.await(() -> !PreferenceStore.getInstance(app).getLoginData().getMac().isEmpty());
        AppHost.settle();

        assertEquals("c8:0f:10:80:23:01", PreferenceStore.getInstance(app).getLoginData().getMac());
        assertTrue(AppHost.screen(screen).contains("已绑定，点击连接设备"));
    }

    @Test
    public void aQrCodeWithTheAddressInLowerCaseBindsThatWatch() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);

        screen.findViewById(R.id.ly_scanqr).performClick();
        Intent scanner = shadowOf(app).getNextStartedActivity();
        WatchKit.pass(1000);
        // The address is sent in lower case; the bind still matches the listed watch and saves its
        // name.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", "c8:0f:10:80:23:01"));
        AppHost.await(() -> !PreferenceStore.getInstance(app).getLoginData().getMac().isEmpty());
        AppHost.settle();

        assertEquals("c8:0f:10:80:23:01", PreferenceStore.getInstance(app).getLoginData().getMac());
        // The saved watch name is WatchStandIn.NAME, taken from the matched row.
        assertEquals(WatchStandIn.NAME, PreferenceStore.getInstance(app).getWatchName(app));
    }

    @Test
    public void watchesFoundTogetherAreListedUnderTheirOwnNames() throws Exception {
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        screen.findViewById(R.id.img_divicesearch).performClick();
        // advertise may wait up to ten seconds for a scan callback, so it runs on its own thread;
        // join makes sure both advertisements were delivered before the screen is settled and
        // read.
        Thread nearby = new Thread(() -> {
            try {
                advertise("C8:0F:10:80:99:01", "Band A");
                advertise("C8:0F:10:80:99:02", "Band B");
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        nearby.start();
        nearby.join();
        AppHost.settle();

        String shown = AppHost.screen(screen);
        // Both names show, so each row keeps its own name rather than one shared name.
        assertTrue(shown, shown.contains("Band A") && shown.contains("Band B"));
    }

    @Test
    public void aQrCodeBindsItsWatchUnderItsOwnNameWhenAnotherWatchIsListedFirst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);

        screen.findViewById(R.id.ly_scanqr).performClick();
        Intent scanner = shadowOf(app).getNextStartedActivity();
        // This other watch is advertised before the pass, so it is listed ahead of WatchStandIn's
        // watch.
        advertise("C8:0F:10:80:99:99", "Band");
        WatchKit.pass(1000);
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", WatchStandIn.ADDRESS));
        AppHost.await(() -> !PreferenceStore.getInstance(app).getLoginData().getMac().isEmpty());
        AppHost.settle();

        // The saved name follows the QR address, not the first row.
        assertEquals(WatchStandIn.NAME, PreferenceStore.getInstance(app).getWatchName(app));
        // the server keeps the name the bind sent
        Activity setting = AppHost.launch(WatchSettingActivity.class);
        AppHost.settle();
        // tv_watch_name shows the name the server returned for the bind.
        assertEquals(WatchStandIn.NAME, ((TextView) setting.findViewById(R.id.tv_watch_name)).getText().toString());
    }

    @Test
    public void aQrCodeThatIsNoWatchAddressIsRefused() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        screen.findViewById(R.id.ly_scanqr).performClick();

        Intent scanner = shadowOf(app).getNextStartedActivity();

        // The first text is not shaped like an address at all.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "https://example.org/watch"));
        // shaped as an address, but no hex
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", "C8:0F:10:80:23:0G"));

        // Only the latest toast is checked, and no device is connected for either text.
        assertEquals("没有找到设备!", ShadowToast.getTextOfLatestToast());
        assertNull(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS));
    }

    @Test
    public void theBoundWatchIsFoundAgainAndReconnected() throws Exception {
        ToothBindActivity first = AppHost.launch(ToothBindActivity.class);
        bindByScan(first);
        // Disconnecting and finishing the first screen leaves the binding saved, so the new screen
        // starts bound but not connected.
        WatchKit.disconnect();
        first.finish();
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);
        assertTrue(AppHost.screen(screen).contains("点击连接设备"));

        screen.findViewById(R.id.ly_scanqr).performClick();
        WatchKit.pass(1000);
        assertEquals(1, ((ListView) screen.findViewById(R.id.BlueTooth_lv)).getCount());
        // Three more seconds of main-looper time let the screen connect the listed bound watch by
        // itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppHost.await(() -> Watch.getInstance(app).isConnect(Watch.getInstance(app).getBluetoothLeDevice(WatchStandIn.ADDRESS)));
        AppHost.settle();

        assertTrue(AppHost.screen(screen).contains("已绑定，点击连接设备"));
        // Reconnecting keeps the server bind state at "1".
        assertEquals("1", PreferenceStore.getInstance(app).getServiceBindState());
    }

    @Test
    public void searchingWithBluetoothOffAsksToTurnItOn() throws Exception {
        // The default adapter is switched off before the screen launches.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ToothBindActivity screen = AppHost.launch(ToothBindActivity.class);

        screen.findViewById(R.id.img_divicesearch).performClick();
        // Confirming the dialog turns the adapter on, and a toast reports success.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();

        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("打开蓝牙功能成功！", ShadowToast.getTextOfLatestToast());
    }

    /** Searches, waits for the stand-in's advertisement and lets the scan run out. */
    static ListView scan(ToothBindActivity screen) throws InterruptedException {
        // Starts the search, waits for a first row, then idles the main looper five seconds so the
        // scan ends with its completion toast; the row text must include SVC.
        screen.findViewById(R.id.img_divicesearch).performClick();
        ListView list = screen.findViewById(R.id.BlueTooth_lv);
        // await returns false on timeout, and the message names that case.
        assertTrue("the watch was not found", AppHost.await(() -> list.getAdapter().getCount() > 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("扫描完成", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.screen(screen).contains("SVC"));
        return list;
    }

    /**
     * Another watch nearby: once a scan runs, its advertisement (flags and name) reaches the scan
     * at once, before the stand-in's next one is handled on the main thread.
     */
    static void advertise(String address, String name) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Polls every 5 ms for up to 10 s for a registered LE scan callback; if none appears, the
        // loop below has nothing to call.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(adapter).getLeScanCallbacks().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // The record holds two length-prefixed entries: a three-byte flags entry and a name entry
        // whose length byte counts the name plus its type byte. For "Band A" (6 characters) the
        // array is 11 bytes and record[3] is 7.
        byte[] record = new byte[5 + name.length()];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length() + 1);
        record[4] = 0x09;
        // Copies name.length() bytes, which equals the encoded length for the single-byte names
        // used in these tests.
        System.arraycopy(name.getBytes(), 0, record, 5, name.length());
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // Loops over a copy of the callbacks, so a callback that stops the scan while handling the
        // report does not disturb the loop; each callback receives the device with an RSSI of -70.
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -70, record);
        }
    }

    /** Binds the stand-in watch through the screen's search list. */
    static void bindByScan(ToothBindActivity screen) throws Exception {
        ListView list = scan(screen);
        // Taps the first row, which is WatchStandIn's watch in the tests that call this helper.
        shadowOf(list).performItemClick(0);
        // A non-empty saved MAC marks the bind as stored; on timeout the assertion fails with "not
        // bound".
        assertTrue("not bound", AppHost.await(() -> !PreferenceStore.getInstance(screen).getLoginData().getMac().isEmpty()));
        AppHost.settle();
    }
}
