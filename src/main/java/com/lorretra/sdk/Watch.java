/*
 * Holds a single instance built on the application context, owning one BluetoothLeManager and one
 * daemon worker thread started in its constructor. Scan, connect and disconnect calls go straight
 * to the adapter or the manager, while each read or setting command is framed through Protocol and
 * appended to messageList under the worker thread's monitor, which is then notified.
 * writeCharacteristic performs one write to the first connected device and parks the command's
 * callback in manager.bleCallback for the answer. Firmware checks run on a thread of their own and
 * save the file to dir/ota.zip.
 */
package com.lorretra.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.callback.BleNotifyListener;
import com.lorretra.sdk.callback.OnResultCallBack;
import com.lorretra.sdk.data.DataDispatcher;
import com.lorretra.sdk.data.Protocol;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.scan.TimeScanCallback;
import com.lorretra.sdk.type.HourType;
import com.lorretra.sdk.type.InfoType;
import com.lorretra.sdk.type.PhoneType;
import com.lorretra.sdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 手表 SDK 入口: scanning, connecting, and the commands to the connected watch. Commands wait in
 * messageList and CommandQueueWorker sends them one at a time; each answer comes back through
 * BleGattCallback and DataDispatcher to the command's BleCallback, as JSON of the SDK's beans.
 */
public class Watch {

    /**
     * Guarded by the synchronized getInstance.
     */
    private static Watch instance;

    /**
     * 命令应答超时 ms
     */
    public static long messageTimeOut = 2000L;
    /**
     * 超时后重发的次数
     */
    public static int reCount = 2;

    final BluetoothLeManager manager;
    /**
     * Main-looper handler that times the end of a scan.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so send can add from any thread while the queue is being read elsewhere.
     */
    final List<CommandMessage> messageList = new CopyOnWriteArrayList<>();
    final AtomicBoolean isRun = new AtomicBoolean(false);
    /**
     * Built once so the same instance can be removed from the handler.
     */
    final Runnable timeOutRunnable = new SendTimeoutTask(this);
    /**
     * Doubles as the monitor that send locks and notifies.
     */
    final Thread thread;
    volatile BleCallback cmdCallback;
    volatile int reSend;
    /**
     * Address used in failure reports; when no device is connected, the failure carries the
     * address of the previous write, or null if there has been none.
     */
    volatile String sendMac;

    Watch(Context context) {
        manager = new BluetoothLeManager(context);
        thread = new Thread(new CommandQueueWorker(this), "CommandQueueWorker");
        // As a daemon thread the worker does not keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Synchronized so two threads cannot create two managers and two worker threads; later calls
     * ignore their context argument.
     */
    public static synchronized Watch getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton holds no Activity.
            instance = new Watch(context.getApplicationContext());
        }
        return instance;
    }

    public void startScan(TimeScanCallback callback) {
        manager.mBluetoothAdapter.startLeScan(callback);
        // The end task is posted after the scan starts; for a scanTimeOut of 5000, onScanEnd runs
        // on the main thread 5 s later while the scan itself continues.
        handler.postDelayed(callback.getScanEndTask(), callback.getScanTimeOut());
    }

    public void stopScan(TimeScanCallback callback) {
        // The end task is removed first, so an early stop does not trigger onScanEnd afterwards.
        handler.removeCallbacks(callback.getScanEndTask());
        manager.mBluetoothAdapter.stopLeScan(callback);
    }

    /**
     * Null for an address that is not a valid upper-case MAC.
     */
    public BluetoothDevice getDevice(String mac) {
        // checkBluetoothAddress rejects lower-case or malformed text, so getRemoteDevice, which
        // throws on an invalid address, is never reached with one.
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return manager.mBluetoothAdapter.getRemoteDevice(mac);
    }

    /**
     * Null when no connection was started to this address.
     */
    public BluetoothLeDevice getBluetoothLeDevice(String mac) {
        return manager.getBluetoothLeDevice(mac);
    }

    public boolean isConnect(BluetoothLeDevice bluetoothLeDevice) {
        // Only reads the device's flag.
        return bluetoothLeDevice.isConnect();
    }

    /**
     * autoConnect: connect again by itself when the link drops.
     */
    public void connect(BluetoothDevice device, boolean autoConnect, BleConnectCallback callback) {
        manager.connect(device, autoConnect, callback);
    }

    public void disconnect(String mac, BleCallback callback) {
        manager.disconnect(mac, callback);
    }

    /**
     * 实时步数推送监听: gets Sport JSON and the frame in hex.
     */
    public void setSportNotifyListener(BleNotifyListener listener) {
        // The listener lives in the DataDispatcher singleton, so a new one replaces the old and
        // null stops the pushes.
        DataDispatcher.getInstance().setSportNotifyListener(listener);
    }

    /**
     * 运动数据: Sport JSON.
     */
    public void getSportInfo(InfoType type, BleCallback callback) {
        // The type goes as its ordinal: CURRENT_INFO gives the frame {0x01, 0x01, 0x00}.
        send(Protocol.frame(Protocol.SPORT, (byte) type.ordinal()), callback);
    }

    /**
     * 心率数据: Heart JSON.
     */
    public void getHeartRateInfo(InfoType type, BleCallback callback) {
        // With CURRENT_INFO the frame is {0x02, 0x01, 0x00}.
        send(Protocol.frame(Protocol.HEART, (byte) type.ordinal()), callback);
    }

    /**
     * 佩戴时间: WearTime JSON, times in seconds.
     */
    public void getWearTime(InfoType type, BleCallback callback) {
        send(Protocol.frame(Protocol.WEAR_TIME, (byte) type.ordinal()), callback);
    }

    /**
     * 电量: {"battery":percent}.
     */
    public void getBatteryInfo(BleCallback callback) {
        // No payload, so the frame is the two bytes {0x04, 0x00}.
        send(Protocol.frame(Protocol.BATTERY), callback);
    }

    /**
     * 固件版本: {"firmwareType":"8023","firmwareVersion":"2.1.0"}.
     */
    public void getFirmwareVersion(BleCallback callback) {
        // Likewise {0x05, 0x00}.
        send(Protocol.frame(Protocol.FIRMWARE), callback);
    }

    /**
     * 同步手机时间到手表
     */
    public void setTimeToNew(BleCallback callback) {
        Calendar now = Calendar.getInstance();
        // Year minus 2000 fits one byte and Calendar months count from 0, so March, which is 2, is
        // sent as 3; the six payload bytes give a length byte of 6, in the phone's default time
        // zone.
        send(Protocol.frame(Protocol.SET_TIME, (byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY), (byte) now.get(Calendar.MINUTE),
                (byte) now.get(Calendar.SECOND)), callback);
    }

    /**
     * 抬腕亮屏开关
     */
    public void setWristOnOff(boolean onOff, BleCallback callback) {
        // True goes as 1 and false as 0.
        send(Protocol.frame(Protocol.SET_WRIST, (byte) (onOff ? 1 : 0)), callback);
    }

    /**
     * 屏幕亮度等级
     */
    public void setDeviceLight(int level, BleCallback callback) {
        // Only the low 8 bits are sent, so a level of 300 arrives as 44.
        send(Protocol.frame(Protocol.SET_LIGHT, (byte) level), callback);
    }

    /**
     * 时制
     */
    public void setHourUnit(HourType type, BleCallback callback) {
        send(Protocol.frame(Protocol.SET_HOUR_UNIT, (byte) type.ordinal()), callback);
    }

    /**
     * 来电提醒
     */
    public void setPhoneAlert(PhoneType type, String number, BleCallback callback) {
        // The type byte comes first, then the UTF-8 number; an 11-digit number gives a 12-byte
        // payload and a 14-byte frame.
        send(Protocol.frame(Protocol.PHONE_ALERT, join(new byte[]{(byte) type.ordinal()},
                number.getBytes(StandardCharsets.UTF_8))), callback);
    }

    /**
     * 短信提醒的发件人, sent before the content packets of the same sequence number.
     */
    public void setSmsAlertName(PhoneType type, int sequence, String name, BleCallback callback) {
        // Type, then sequence, then the UTF-8 name; sequence is cut to its low byte.
        send(Protocol.frame(Protocol.SMS_ALERT_NAME, join(new byte[]{(byte) type.ordinal(), (byte) sequence},
                name.getBytes(StandardCharsets.UTF_8))), callback);
    }

    /**
     * 短信内容的一包, at most 12 bytes of UTF-16BE text.
     */
    public void setSmsAlertContent(int sequence, byte[] content, BleCallback callback) {
        // The content is sent as given, so the caller does the UTF-16BE encoding: 12 bytes hold
        // six characters.
        send(Protocol.frame(Protocol.SMS_ALERT_CONTENT, join(new byte[]{(byte) sequence}, content)), callback);
    }

    /**
     * 检查固件更新: on a new thread, downloads the update for this model and version, if there is
     * one, into dir/ota.zip. The callback hears true and the new version, or false.
     */
    public void getDeviceUpdate(String model, String version, String dir, OnResultCallBack callback) {
        // Each call starts a new thread, so the network work never blocks the caller.
        new Thread(new FirmwareUpdateTask(this, model, version, dir, callback)).start();
    }

    /**
     * file is {url, version}; the file is saved as dir/ota.zip, where DFU takes it from.
     */
    static void getDeviceUpdateFile(String[] file, String dir, OnResultCallBack callback) {
        File zip = new File(dir, "ota.zip");
        // The parent is dir itself; mkdirs creates it if absent, and its result is not checked.
        zip.getParentFile().mkdirs();
        // Try-with-resources closes both streams on every path; FileOutputStream replaces any
        // earlier ota.zip.
        try (InputStream in = new URL(file[0]).openStream(); OutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are written, so a short last chunk is copied
                // exactly.
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.error(BluetoothLeManager.TAG, "getDeviceUpdateFile: " + e);
            callback.onResult(false, null);
            return;
        }
        // Reached only after both streams are closed, so the file is complete when the callback
        // hears true.
        callback.onResult(true, file[1]);
    }

    /**
     * 写命令到已连接的手表; the callback waits for the watch's answer.
     */
    void writeCharacteristic(UUID uuid, byte[] data, BleCallback callback) {
        BluetoothLeDevice bluetoothLeDevice = manager.getConnectedDevice();
        if (bluetoothLeDevice == null) {
            // With no connected device the command fails at once with code 101.
            callback.onFailure(new BleException(101, "device is not connected!"), sendMac);
            return;
        }
        // Updated before the later checks, so their failures name this device.
        sendMac = bluetoothLeDevice.getAddress();
        BluetoothGatt gatt = bluetoothLeDevice.getBluetoothGatt();
        BluetoothGattService gattService = gatt.getService(manager.service);
        BluetoothGattCharacteristic characteristic = gattService == null ? null : gattService.getCharacteristic(uuid);
        if (characteristic == null) {
            // A missing service or characteristic both fail with code 103.
            callback.onFailure(new BleException(103, "characteristic is not found!"), sendMac);
            return;
        }
        characteristic.setValue(data);
        // Installed before the write, so an answer that arrives quickly finds it; cleared again if
        // the write cannot start, so it cannot claim a later frame.
        manager.bleCallback = callback;
        if (!gatt.writeCharacteristic(characteristic)) {
            manager.bleCallback = null;
            callback.onFailure(new BleException(104, "write characteristic is fail!"), sendMac);
        }
    }

    private void send(byte[] data, BleCallback callback) {
        // notify is only legal while holding the thread's monitor, so the add and the wake-up
        // share one lock.
        synchronized (thread) {
            messageList.add(new CommandMessage(Protocol.WRITE_UUID, data, callback));
            thread.notify();
        }
    }

    private static byte[] join(byte[] head, byte[] tail) {
        // Head first, then tail: {0x00} joined with 3 bytes gives 4 bytes.
        byte[] joined = new byte[head.length + tail.length];
        System.arraycopy(head, 0, joined, 0, head.length);
        System.arraycopy(tail, 0, joined, head.length, tail.length);
        return joined;
    }
}
