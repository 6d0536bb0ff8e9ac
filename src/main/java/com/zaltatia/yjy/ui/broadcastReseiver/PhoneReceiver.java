/*
 * Forwards incoming call numbers to the paired watch. Each broadcast refreshes the watch handle
 * and connection state. Any broadcast other than an outgoing call registers this instance's
 * call-state listener, after unregistering the one held in the static registeredListener, so only
 * the latest stays active. When the phone rings, the number is sent as a phone alert if the
 * watch-phone preference is on, the watch is connected and the number is known.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.PhoneType;

import unnamed.PreferenceStore;
import unnamed.LogUtils;

/**
 * 接听电话
 */

public class PhoneReceiver extends BroadcastReceiver {
    private Context context;
    private Watch watch;

    private BluetoothAdapter bluetoothAdapter;
    private boolean connected = false;
    /**
     * Static so a later receiver instance can unregister the listener an earlier instance left
     * registered.
     */
    private static PhoneStateListener registeredListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        //电话广播
        // 如果是拨打电话
        this.context = context;
        LogUtils.debug("接收电话广播");
        // Also sets watch, which the ringing handler uses later.
        isWatchConnected();
        if (intent.getAction().equals(
                Intent.ACTION_NEW_OUTGOING_CALL)) {
            // The outgoing number is read but not used further.
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        } else {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 第一个参数： PhoneStateListener 电话的状态的监听器
            // 第二个参数：监听的状态   LISTEN_CALL_STATE:监听电话的状态
            listenPhoneState(tm);
        }
    }

    /**
     * 监听电话的状态
     *
     * @param tm
     */
    private void listenPhoneState(TelephonyManager tm) {
        // LISTEN_NONE detaches the previous listener before the new one is registered.
        if (registeredListener != null) {
            tm.listen(registeredListener, PhoneStateListener.LISTEN_NONE);
        }
        registeredListener = phoneStateListener;
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    // 获取电话的状态 利用tm  TelephonyManager
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // Three checks in order: the user preference, a live watch connection
                    // re-checked at ring time, and a non-null number.
                    if (PreferenceStore.getInstance(context).isWatchPhoneFormat()) {
                        if (isWatchConnected()) {
                            LogUtils.debug("响铃:来电号码" + phoneNumber);
                            if (phoneNumber != null) {
                                //响铃状态
                                watch.setPhoneAlert(PhoneType.PHONE_NUMBER, phoneNumber, PhoneReceiver.this.callback);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private BleCallback callback = new BleCallback() {

        @Override
        public void onSuccess(Object o, String deviceMac) {
            LogUtils.debug("结果：" + o.toString());
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {

        }
    };

    /**
     * 判断手表是否连接
     */
    private boolean isWatchConnected() {
        watch = Watch.getInstance(context);//实例化
        //判断蓝牙设备是否开启
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //获取绑定的手表地址
        String addr = PreferenceStore.getInstance(context).getWatchAddress(context);
        // Needs a saved watch address and Bluetooth turned on; otherwise it returns false without
        // changing connected.
        if (!"".equals(addr) && bluetoothAdapter.isEnabled()) {//蓝牙是开启状态
            BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(addr);
            // Null means no device is known for this address, which also gives false.
            if (bluetoothLeDevice != null) {//为null的话无设备保存过
                connected = watch.isConnect(bluetoothLeDevice);//蓝牙连接检测
                return connected;
            }
        }
        return false;
    }
}
