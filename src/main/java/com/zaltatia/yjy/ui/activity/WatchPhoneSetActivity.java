/*
 * Settings screen with one switch for watch call notifications, saved as the phone flag in
 * PreferenceStore. It shares its layout with the message screen and fills in the two explanation
 * texts for calls. Changes go through onSwitchChanged, which needs Bluetooth on and, when enabling
 * on Android 6.0 and above, the READ_PHONE_STATE permission. Each saved change sets RESULT_OK so
 * WatchNotifyActivity refreshes its status lines.
 */
package com.zaltatia.yjy.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import unnamed.AppUtils;
import unnamed.PermissionCallback;
import unnamed.PreferenceStore;

public class WatchPhoneSetActivity extends BaseActivity implements View.OnClickListener {
    private SwitchCompat phoneSwitch;
    private TextView titleText;
    private Context context;
    private Boolean phoneNotifyEnabled;
    private BluetoothAdapter bluetoothAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_phone_set);
        this.context = this;
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        phoneSwitch = (SwitchCompat) findViewById(R.id.swit_commission);
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(R.string.watchphoneset);

        ((TextView)findViewById(R.id.tv_message)).setText(getResources().getString(R.string.watch_phone_text));
        ((TextView)findViewById(R.id.tv_message2)).setText(getResources().getString(R.string.watch_phone_text2));

        findViewById(R.id.head_img_left).setOnClickListener(this);

        AppUtils
                .setTranslucentStatusBar(this, findViewById(R.id.head_top),
                        R.color.head_translucent);

        // Loaded before the listener is attached, so applying the initial state does not save
        // anything.
        phoneNotifyEnabled = PreferenceStore.getInstance(context).isWatchPhoneFormat();
        if (phoneNotifyEnabled){
            phoneSwitch.setChecked(true);
        }else {
            phoneSwitch.setChecked(false);
        }

        phoneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSwitchChanged(isChecked);
            }
        });
    }

    private void onSwitchChanged(final boolean checked) {
        // With Bluetooth off nothing is saved. The switch is set back inside its own callback,
        // where CompoundButton does not notify the listener again.
        if (!bluetoothAdapter.isEnabled()) {
            AppUtils.showBluetoothDialog(context);
            phoneSwitch.setChecked(!checked);
        } else {
            if (checked) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    // The flag is written only after the permission is granted; the callback
                    // captures checked, which is true on this path.
                    requestPermission("android.permission.READ_PHONE_STATE", new PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                setResult(RESULT_OK);
                                PreferenceStore.getInstance(context).setWatchPhoneFormat(checked);
                                showToast(context, getResources().getString(R.string.setting_success));
                            } else {
                                // On refusal the switch is unchecked and showPermissionDenied is
                                // called with an empty string; the stored flag is not written in
                                // this branch.
                                phoneSwitch.setChecked(false);
                                showPermissionDenied("");
                            }
                        }
                    });
                }else {
                    setResult(RESULT_OK);
                    PreferenceStore.getInstance(context).setWatchPhoneFormat(checked);
                    showToast(context, getResources().getString(R.string.setting_success));
                }
            } else {
                // Turning the feature off needs no permission and is saved at once.
                setResult(RESULT_OK);
                PreferenceStore.getInstance(context).setWatchPhoneFormat(checked);
                showToast(context, getResources().getString(R.string.setting_success));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            default:
                break;
        }

    }
}
