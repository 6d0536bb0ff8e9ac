package com.zaltatia.yjy.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.stub.WatchStandIn;
import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.StepEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DateUtil;
import unnamed.PreferenceStore;
import unnamed.StepDao;

/**
 * The watch side of the host for the watch tests: Bluetooth on, a fresh SDK for each test (the
 * app's process would be new), the stand-in watch on the air, and the frames the phone writes to it.
 */
public final class WatchKit {

    private static WatchStandIn standIn;
    /** Every frame the phone wrote to the watch in this test. */
    public static final List<byte[]> written = new CopyOnWriteArrayList<>();

    private WatchKit() {
    }

    /** Logged in, with the stores this test's application keeps (not the last test's). */
    public static Application loggedIn() throws Exception {
        reset(PreferenceStore.class);
        return AppHost.loggedIn();
    }

    /** Logged in, Bluetooth on, location granted, a new SDK and the stand-in watch advertising. */
    public static Application start() throws Exception {
        Application app = loggedIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        reset(Watch.class);
        written.clear();
        if (standIn != null) {
            standIn.stop();
        }
        standIn = WatchStandIn.start();
        recordLinks();
        return app;
    }

    /** Drops a singleton the last test made for its own application. */
    private static void reset(Class<?> singleton) throws ReflectiveOperationException {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Lets the replies in flight arrive, lets the watch go, stops the stand-in and leaves the
     * server's watch unbound, as the seed has it.
     */
    public static void finish() throws Exception {
        // replies still on their way land in this test, not in the next one's screens
        AppHost.settle();
        if (Watch.getInstance(RuntimeEnvironment.getApplication()).getBluetoothLeDevice(WatchStandIn.ADDRESS) != null) {
            disconnect();
        }
        if (standIn != null) {
            standIn.stop();
            standIn = null;
        }
        AppHost.request("svc/unbundWatch");
    }

    public static BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(WatchStandIn.ADDRESS);
    }

    /**
     * Connects the stand-in through the SDK and saves its address as the watch address, as
     * ToothBindActivity leaves a connected watch.
     */
    public static void connect() throws Exception {
        connect(true);
    }

    /** As {@link #connect()}; without autoConnect the SDK leaves a dropped link down. */
    public static void connect(boolean autoConnect) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final boolean[] connected = {false};
        Watch.getInstance(app).connect(device(), autoConnect, new BleConnectCallback() {
            @Override
            public void onConnectSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnectFailure(BleException exception) {
            }
        });
        if (!AppHost.await(() -> connected[0])) {
            throw new AssertionError("the stand-in watch did not connect");
        }
        PreferenceStore.getInstance(app).saveWatchAddress(app, WatchStandIn.ADDRESS);
    }

    /**
     * Puts a listener between each new link and the SDK, before the stand-in takes the link, that
     * keeps every frame the phone writes and passes everything on.
     */
    private static void recordLinks() throws ReflectiveOperationException {
        Field field = ShadowBluetoothDevice.class.getDeclaredField("bluetoothGattConnectionInterceptor");
        field.setAccessible(true);
        ShadowBluetoothDevice shadow = shadowOf(device());
        final ShadowBluetoothDevice.BluetoothGattConnectionInterceptor watch =
                (ShadowBluetoothDevice.BluetoothGattConnectionInterceptor) field.get(shadow);
        shadow.setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).setGattCallback(new Recorder(shadowOf(gatt).getGattCallback()));
            watch.onNewGattConnection(gatt);
        });
    }

    private static final class Recorder extends BluetoothGattCallback {
        private final BluetoothGattCallback sdk;

        Recorder(BluetoothGattCallback sdk) {
            this.sdk = sdk;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            sdk.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            sdk.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            sdk.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            written.add(characteristic.getValue().clone());
            sdk.onCharacteristicWrite(g, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            sdk.onCharacteristicChanged(g, characteristic);
        }
    }

    /** Lets the stand-in go, as when the watch is out of reach: the SDK keeps no link to it. */
    public static void disconnect() throws InterruptedException {
        Watch watch = Watch.getInstance(RuntimeEnvironment.getApplication());
        watch.disconnect(WatchStandIn.ADDRESS, new BleCallback() {
            @Override
            public void onSuccess(Object o, String mac) {
            }

            @Override
            public void onFailure(BleException exception, String mac) {
            }
        });
        if (!AppHost.await(() -> watch.getBluetoothLeDevice(WatchStandIn.ADDRESS) == null)) {
            throw new AssertionError("the stand-in watch stayed connected");
        }
    }

    /**
     * The server binds the stand-in watch to the account, as ToothBindActivity leaves it, and the
     * account's login data carries its MAC in lower case.
     */
    public static void bound() throws Exception {
        AppHost.request("svc/bundWatch", "mac", WatchStandIn.ADDRESS.toLowerCase(), "name", WatchStandIn.NAME);
        Application app = RuntimeEnvironment.getApplication();
        LoginData login = PreferenceStore.getInstance(app).getLoginData();
        login.setMac(WatchStandIn.ADDRESS.toLowerCase());
        PreferenceStore.getInstance(app).saveLoginData(login);
        PreferenceStore.getInstance(app).saveServiceBindState("1");
    }

    /** The link drops, as when the watch walks out of reach; the SDK keeps the device. */
    public static void drop() throws InterruptedException {
        List<BluetoothGatt> gatts = shadowOf(device()).getBluetoothGatts();
        shadowOf(gatts.get(gatts.size() - 1)).notifyDisconnection(WatchStandIn.ADDRESS);
        Watch watch = Watch.getInstance(RuntimeEnvironment.getApplication());
        if (!AppHost.await(() -> !watch.isConnect(watch.getBluetoothLeDevice(WatchStandIn.ADDRESS)))) {
            throw new AssertionError("the link did not drop");
        }
    }

    /** Today's phone steps as StepService keeps them. */
    public static void phoneSteps(int steps) {
        Application app = RuntimeEnvironment.getApplication();
        StepDao dao = new StepDao(app, PreferenceStore.getInstance(app).getLoginData().getBase().getUsername());
        dao.clearSteps();
        dao.saveStep(new StepEntity(DateUtil.getCurrentDate(), String.valueOf(steps)));
    }

    /** Whether the clock is past 22:00, from when any new steps are uploaded. */
    public static boolean lateNight() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 22;
    }

    /** Runs the main looper for this much real time, its clock keeping pace, as a phone would. */
    public static void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the dialogs shown so far. */
    public static String dialogs() {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            texts.append(texts(dialog));
        }
        return texts.toString();
    }

    /** The texts of a list's rows as its adapter draws them, whether or not they fit on screen. */
    public static String rows(AdapterView<?> list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
            texts.append('|');
        }
        return texts.toString();
    }

    /** The texts a dialog shows. */
    public static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of a view and those inside it. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The frames written with this command code, in order. */
    public static List<byte[]> frames(byte command) {
        List<byte[]> out = new CopyOnWriteArrayList<>();
        for (byte[] frame : written) {
            if (frame[0] == command) {
                out.add(frame);
            }
        }
        return out;
    }
}
