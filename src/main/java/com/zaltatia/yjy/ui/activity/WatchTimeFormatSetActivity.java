/*
 * Lets the user choose a 24-hour or 12-hour clock display and writes the choice to the paired
 * watch over Bluetooth LE. onCreate resolves the stored watch address to a device before building
 * the views, so bluetoothDevice is already set when save is pressed. Tapping a row updates
 * hourFormat and the highlighted row. Save sends the matching HourType to the watch with a
 * HourFormatCallback. The callback posts to handler, which on success stores the format and closes
 * the screen, and on failure shows a toast and stays open.
 */
package com.zaltatia.yjy.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.HourType;

import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.PreferenceStore;

/**
 * 手表时间格式设置
 */
public class WatchTimeFormatSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;

    private TextView tv24;
    private TextView tv12;
    private ImageView img24;
    private ImageView img12;

    private Context context;

    /**
     * 手表相关
     */
    private Watch watch;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private boolean connected = false;


    /**
     * 0 means 24-hour and 1 means 12-hour. The same values are stored in preferences and reused as
     * the handler's success message codes.
     */
    private int hourFormat = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_format_set);
        context = this;
        // Watch.getInstance returns the Watch handle; the device lookups in checkConnection and
        // the setHourUnit call on save both go through it.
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

        // An empty address (no watch stored) or Bluetooth being off stops the lookup early.
        // bluetoothDevice then stays null, and save shows the bind-failure toast.
        String address = PreferenceStore.getInstance(context).getWatchAddress(context);
        if ("".equals(address) || !bluetoothAdapter.isEnabled()) {
            return;
        }
        bluetoothDevice = watch.getDevice(address);
        BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(address);
        // Both the plain device and the LE device must resolve before the connection state is
        // read.
        if (bluetoothDevice == null || bluetoothLeDevice == null) {
            return;
        }
        connected = watch.isConnect(bluetoothLeDevice);
    }


    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        titleView.setText(getResources().getString(R.string.time_format));
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.ly_24).setOnClickListener(this);
        findViewById(R.id.ly_12).setOnClickListener(this);
        TextView rightTv = (TextView) findViewById(R.id.right_tv);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(getResources().getString(R.string.save));
        rightTv.setOnClickListener(this);
        tv24 = (TextView) findViewById(R.id.tv_24);
        tv12 = (TextView) findViewById(R.id.tv_12);

        img24 = (ImageView) findViewById(R.id.img_24);
        img12 = (ImageView) findViewById(R.id.img_12);
        // The initial selection comes from the saved preference. updateSelection also sets
        // hourFormat, so pressing save without tapping a row resends the stored format.
        int timeFormat = PreferenceStore.getInstance(context).getWatchTimeFormat();
        updateSelection(timeFormat);

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ly_24:
                hourFormat = 0;
                updateSelection(hourFormat);
                break;
            case R.id.ly_12:
                hourFormat = 1;
                updateSelection(hourFormat);
                break;
            case R.id.right_tv:
                if (!bluetoothAdapter.isEnabled()) {
                    AppUtils.showBluetoothDialog(context);
                    return;
                }
                // The device is resolved only once, in onCreate. If Bluetooth was off at that
                // point, this branch keeps showing the toast until the screen is reopened.
                if (bluetoothDevice != null) {
                    if (hourFormat == 0)
                        watch.setHourUnit(HourType.HOUR_24, new HourFormatCallback(hourFormat));
                    else
                        watch.setHourUnit(HourType.HOUR_12, new HourFormatCallback(hourFormat));
                } else {
                    showToast(context, getResources().getString(R.string.baocun_shibai_qing_bind));
                }

                break;
        }
    }


    /**
     * 更新选择项
     */
    private void updateSelection(int choose) {
        // Any value other than 1 falls to the 24-hour branch. For example, a stored 5 highlights
        // 24-hour and resets hourFormat to 0.
        if (choose == 1) {
            tv24.setTextColor(context.getResources().getColor(R.color.main_text_color));
            tv12.setTextColor(context.getResources().getColor(R.color.mark_red_text));
            img24.setImageResource(R.mipmap.wd_tjyhk_wx);
            img12.setImageResource(R.mipmap.wd_tjyhk_xz);
            hourFormat = 1;
        } else {
            tv24.setTextColor(context.getResources().getColor(R.color.mark_red_text));
            tv12.setTextColor(context.getResources().getColor(R.color.main_text_color));
            img24.setImageResource(R.mipmap.wd_tjyhk_xz);
            img12.setImageResource(R.mipmap.wd_tjyhk_wx);
            hourFormat = 0;
        }
    }


    /**
     * Created during construction on the activity's thread, so the toasts, the preference write
     * and finish run there rather than on whichever thread calls the callback.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // For codes 0 and 1, the message code is the chosen format and is saved directly.
                // Code 3 marks failure, leaves the preference unchanged and keeps the screen open.
                case 0:
                case 1:
                    showToast(context, getResources().getString(R.string.setting_success));
                    PreferenceStore.getInstance(context).setWatchTimeFormat(msg.what);
                    finish();
                    break;
                case 3:
                    showToast(context, getResources().getString(R.string.setting_faiuler));
                    break;
            }
        }
    };


    /**
     * 小时格式 回调
     */
    class HourFormatCallback implements BleCallback {
        /**
         * Captured at send time so the success message carries the format that was actually
         * written to the watch.
         */
        int format;

        HourFormatCallback(int format) {
            this.format = format;
        }

        @Override
        public void onSuccess(Object o, String deviceMac) {
            LogUtils.log(o.toString() + "成功deviceMac ====" + deviceMac);
            handler.sendEmptyMessage(format);
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            handler.sendEmptyMessage(3);
            LogUtils.log(exception.toString() + "失败deviceMac ====" + deviceMac);
        }
    }

}
