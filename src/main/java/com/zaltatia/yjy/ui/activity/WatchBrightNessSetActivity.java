/*
 * Lets the user pick one of three watch brightness levels and send it to the paired watch over
 * Bluetooth; the level is stored locally only after the watch accepts it. onCreate looks up the
 * saved watch address and device before the views are set up, and the buttons start highlighted at
 * the level last stored in PreferenceStore. Tapping a level only changes brightnessLevel and the
 * highlight; the save button sends it through Watch.setDeviceLight. BrightnessCallback reports
 * back through resultHandler, where message codes 0 to 2 are the accepted level and 3 means
 * failure.
 */
package com.zaltatia.yjy.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
 * 描述     ：手表亮度调节界面
 */

public class WatchBrightNessSetActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private TextView lowButton;
    private TextView middleButton;
    private TextView highButton;
    private TextView titleText;
    private Watch watch;
    /**
     * Stays null when no watch address is stored, Bluetooth is off, or the SDK returns no device
     * for it; save then shows the failure toast.
     */
    private BluetoothDevice device;
    private BluetoothAdapter bluetoothAdapter;
    private boolean connected = false;
    /**
     * 0 low, 1 middle, 2 high, matching the three buttons and the handler's success codes.
     */
    private int brightnessLevel = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bright_ness_set);
        this.context = this;

        watch = Watch.getInstance(this);
        // Static SDK setting, so it applies to every Watch command sent after this point, not only
        // this screen's.
        Watch.messageTimeOut = 3000L;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        loadDevice();
        initView();
    }

    private void initView() {
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.light_tiaojie));

        AppUtils
                .setTranslucentStatusBar(this, findViewById(R.id.head_top),
                        R.color.head_translucent);

        findViewById(R.id.head_img_left).setOnClickListener(this);

        TextView rightBtn = (TextView) findViewById(R.id.right_tv);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(getResources().getString(R.string.save));
        rightBtn.setOnClickListener(this);


        lowButton = (TextView) findViewById(R.id.tvlight_low);
        middleButton = (TextView) findViewById(R.id.tvlight_middle);
        highButton = (TextView) findViewById(R.id.tvlight_height);

        lowButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        highButton.setOnClickListener(this);

        // Starts from the stored level so the highlight matches what was last saved.
        brightnessLevel = PreferenceStore.getInstance(context).getWatchUpLightness(context);
        setBrightnessLevelUi(brightnessLevel);
    }

    private void loadDevice() {
        String watchAddress = PreferenceStore
                .getInstance(context).getWatchAddress(context);
        // An empty stored address means there is no watch to look up, and device stays null.
        if ("".equals(watchAddress)) {
            return;
        }

        // The device is looked up only while Bluetooth is on; loadDevice runs only from onCreate,
        // so turning Bluetooth on later does not repeat the lookup.
        if (bluetoothAdapter.isEnabled()) {
            device = watch.getDevice(watchAddress);
            BluetoothLeDevice bledevice = watch.getBluetoothLeDevice(watchAddress);
            if (device != null && bledevice != null) {
                // Records whether the SDK reports the device as connected.
                connected = watch.isConnect(bledevice);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                if (!bluetoothAdapter.isEnabled()) {
                    AppUtils.showBluetoothDialog(context);
                } else {
                    if (device != null) {
                        // The level is copied into the callback, so a tap made while the command
                        // is pending does not change what gets stored.
                        watch.setDeviceLight(brightnessLevel, new BrightnessCallback(brightnessLevel));
                    } else {
                        showToast(context, getResources().getString(R.string.baocun_shibai_));
                    }
                }
                break;
            case R.id.tvlight_low:
                brightnessLevel = 0;
                setBrightnessLevelUi(0);
                break;
            case R.id.tvlight_middle:
                brightnessLevel = 1;
                setBrightnessLevelUi(1);
                break;
            case R.id.tvlight_height:
                brightnessLevel = 2;
                setBrightnessLevelUi(2);
                break;
            default:
                break;
        }

    }

    /**
     * Highlights the chosen segment red and the other two gray; a level outside 0 to 2 leaves all
     * backgrounds as they are.
     */
    private void setBrightnessLevelUi(int level) {
        switch (level) {
            case 0:
                lowButton.setBackgroundResource(R.drawable.brightness_left_red_bg);
                middleButton.setBackgroundResource(R.drawable.brightness_middle_gray_bg);
                highButton.setBackgroundResource(R.drawable.brightness_right_gray_bg);
                break;
            case 1:
                lowButton.setBackgroundResource(R.drawable.brightness_left_gray_bg);
                middleButton.setBackgroundResource(R.drawable.brightness_middle_red_bg);
                highButton.setBackgroundResource(R.drawable.brightness_right_gray_bg);
                break;
            case 2:
                lowButton.setBackgroundResource(R.drawable.brightness_left_gray_bg);
                middleButton.setBackgroundResource(R.drawable.brightness_middle_gray_bg);
                highButton.setBackgroundResource(R.drawable.brightness_right_red_bg);
                break;

            default:
                break;
        }
    }

    /**
     * Turns the SDK result into a handler message, so the preference write, toast and finish run
     * on the thread that owns resultHandler.
     */
    class BrightnessCallback implements BleCallback {
        int level;

        BrightnessCallback(int level) {
            this.level = level;
        }

        @Override
        public void onSuccess(Object o, String code) {
            LogUtils.log(o.toString()+"成功deviceMac ====" + code);
            // The level becomes the message code, e.g. level 2 is sent as what=2, which the
            // handler stores.
            resultHandler.sendEmptyMessage(level);
        }

        @Override
        public void onFailure(BleException exception, String s) {
            // 3 lies outside the level range, so the handler treats it as failure.
            resultHandler.sendEmptyMessage(3);
            LogUtils.log(exception.toString()+"失败deviceMac ====" + s);
        }
    }

    /**
     * Built during field initialization, so it is bound to the looper of the thread that creates
     * the activity.
     */
    private Handler resultHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                case 1:
                case 2:
                    // The stored value comes from the message, not from the current
                    // brightnessLevel.
                    PreferenceStore.getInstance(context).setWatchUpLightness(context, msg.what);
                    showToast(context, getResources().getString(R.string.setting_success));
                    // The screen closes only on success; on failure it stays open so save can be
                    // pressed again.
                    finish();
                    break;
                case 3:
                    showToast(context, getResources().getString(R.string.setting_faiuler));
                    break;
                default:
                    break;
            }
        }
    };
}
