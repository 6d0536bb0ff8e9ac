/*
 * Shows whether phone-call and message reminders for the watch are on, reading both flags from
 * PreferenceStore and coloring each status line to match. Tapping a row opens
 * WatchPhoneSetActivity or WatchMessageSetActivity with request code 1. When either returns
 * RESULT_OK, onActivityResult rereads both flags and redraws both lines, so one result refreshes
 * the two rows.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;

import unnamed.AppUtils;
import android.support.v4.content.ContextCompat;
import unnamed.PreferenceStore;

public class WatchNotifyActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Both flags are reread from PreferenceStore on each refresh rather than kept up to date by
     * this screen.
     */
    private Boolean phoneNotifyOn;
    private Boolean messageNotifyOn;
    private TextView titleText;
    private TextView phoneNotifyDesc;
    private TextView messageNotifyDesc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_notify);
        this.context = this;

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
        titleText = (TextView) findViewById(R.id.head_text_title);
        titleText.setText(getResources().getString(R.string.tixing_gongneng));

        AppUtils
                .setTranslucentStatusBar(this, findViewById(R.id.head_top),
                        R.color.head_translucent);

        phoneNotifyDesc = (TextView) findViewById(R.id.phonenotify_desc_tv);
        messageNotifyDesc = (TextView) findViewById(R.id.messagenotify_desc_tv);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.ly_phonenotify).setOnClickListener(this);
        findViewById(R.id.ly_messagenotify).setOnClickListener(this);

        refreshNotifyStatus();
    }

    /**
     * Sets each line to the has-notify text in tab_text color when its flag is on, otherwise to
     * the no-notify text in tab_text_unselect.
     */
    private void refreshNotifyStatus() {
        phoneNotifyOn = PreferenceStore.getInstance(context).isWatchPhoneFormat();
        messageNotifyOn = PreferenceStore.getInstance(context).isWatchMessageFormat();

        if (phoneNotifyOn){
            phoneNotifyDesc.setText(getResources().getString(R.string.has_notify));
            phoneNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text));
        }else {
            phoneNotifyDesc.setText(getResources().getString(R.string.no_notify));
            phoneNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text_unselect));
        }

        if (messageNotifyOn){
            messageNotifyDesc.setText(getResources().getString(R.string.has_notify));
            messageNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text));
        }else {
            messageNotifyDesc.setText(getResources().getString(R.string.no_notify));
            messageNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text_unselect));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens use request code 1, so this cannot tell which one returned and
        // refreshes both lines. A child closed without a saved change returns the default canceled
        // result, and the lines stay as they were.
        if (resultCode == RESULT_OK && requestCode == 1) {
            phoneNotifyOn = PreferenceStore.getInstance(context).isWatchPhoneFormat();
            messageNotifyOn = PreferenceStore.getInstance(context).isWatchMessageFormat();

            // Same text and color mapping as refreshNotifyStatus.
            if (phoneNotifyOn){
                phoneNotifyDesc.setText(getResources().getString(R.string.has_notify));
                phoneNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text));
            }else {
                phoneNotifyDesc.setText(getResources().getString(R.string.no_notify));
                phoneNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text_unselect));
            }

            if (messageNotifyOn){
                messageNotifyDesc.setText(getResources().getString(R.string.has_notify));
                messageNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text));
            }else {
                messageNotifyDesc.setText(getResources().getString(R.string.no_notify));
                messageNotifyDesc.setTextColor(ContextCompat.getColor(context,R.color.tab_text_unselect));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ly_phonenotify:
                Intent intent1 = new Intent(context,WatchPhoneSetActivity.class);
                // Started for a result so the status lines can be refreshed when it returns.
                startActivityForResult(intent1,1);
                break;
            case R.id.ly_messagenotify:
                Intent intent2 = new Intent(context,WatchMessageSetActivity.class);
                startActivityForResult(intent2,1);
                break;
            default:
                break;
        }
    }
}
