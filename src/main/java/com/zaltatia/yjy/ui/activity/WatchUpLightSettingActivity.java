/*
 * Lets the user turn the watch's raise-wrist screen wake on or off and writes the choice to the
 * paired watch over Bluetooth LE. onCreate resolves the stored watch address to a device, then
 * initViews sets the switch from the saved state. Save sends the switch's current value through
 * setWristOnOff with a LightCallback. On success the callback stores the new state, queues a
 * success toast and closes the screen. On failure it queues only a failure toast.
 */
package com.zaltatia.yjy.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;

import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.PreferenceStore;

/**
 * 手表抬腕亮屏
 */
public class WatchUpLightSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;

    private SwitchCompat lightSwitch;
    /**
     * Read once in initViews to set the switch; later toggles do not update it.
     */
    private Boolean lightOn;

    private Context context;

    /**
     * 手表相关
     */
    private Watch watch;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private boolean connected = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_light_setting);
        context = this;
        watch = Watch.getInstance(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        checkConnection();
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 检查 手表连接状态
     */
    private void checkConnection() {

        String address = PreferenceStore.getInstance(context).getWatchAddress(context);
        if ("".equals(address) || !bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothDevice = watch.getDevice(address);
        BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(address);
        if (bluetoothDevice == null || bluetoothLeDevice == null) {
            return;
        }
        connected = watch.isConnect(bluetoothLeDevice);
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.fanwan_liangping));
        lightSwitch = (SwitchCompat) findViewById(R.id.swit);
        TextView rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(getResources().getString(R.string.save));
        rightTv.setOnClickListener(this);
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);



        // The value is unboxed right away, so the preference getter must return a non-null value.
        lightOn = PreferenceStore.getInstance(context).getWatchUpLightState(context);
        if (lightOn) {
            lightSwitch.setChecked(true);
        } else {
            lightSwitch.setChecked(false);
        }


        // The listener is empty. The switch value is read only when save is pressed, so toggling
        // alone changes neither the watch nor preferences.
        lightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


            }
        });

        // The back arrow has its own listener, so onClick only has to handle save.
        findViewById(R.id.head_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.right_tv:
                if (!bluetoothAdapter.isEnabled()) {
                    AppUtils.showBluetoothDialog(context);
                    return;
                }
                if (bluetoothDevice != null) {
                    // The switch value is passed both as the command and into the callback, so the
                    // state stored on success matches what was sent.
                    watch.setWristOnOff(lightSwitch.isChecked(), new LightCallback(lightSwitch.isChecked()));
                } else {
                    showToast(context, getResources().getString(R.string.baocun_shibai_));
                }

                break;
        }
    }



    /**
     * 0 marks a successful write and 1 a failure; this handler only shows toasts.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showToast(context, getResources().getString(R.string.setting_success));
                    break;
                case 1:
                    showToast(context, getResources().getString(R.string.setting_faiuler));
                    break;
            }
        }
    };

    /**
     * 抬腕 亮屏回调
     */
    class LightCallback implements BleCallback {

        boolean on;

        LightCallback(boolean on) {
            this.on = on;
        }

        @Override
        public void onSuccess(Object o, String deviceMac) {
            LogUtils.log(o.toString() + "成功deviceMac ====" + deviceMac);

            // The preference changes only on success, so a failed write leaves the saved state as
            // it was.
            if (on)
                PreferenceStore.getInstance(context).setWatchUpLightState(context, true);
            else
                PreferenceStore.getInstance(context).setWatchUpLightState(context, false);

            handler.sendEmptyMessage(0);
            // Closes the screen right after queuing the success toast. The failure path does not
            // finish, so the user can retry.
            finish();

        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            LogUtils.log(exception.toString() + "失败deviceMac ====" + deviceMac);
            handler.sendEmptyMessage(1);
        }
    }
}
