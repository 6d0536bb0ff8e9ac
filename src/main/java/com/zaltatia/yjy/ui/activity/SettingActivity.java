/*
 * Shows the settings screen and routes each row tap: sign out, back, update check, cache clearing,
 * language choice and notification settings. Signing out goes through a confirmation dialog whose
 * confirm handler updates the stored login state, disconnects the paired watch when a MAC address
 * is stored, and closes the main screen and this one. Cache clearing shows a full-screen popup
 * that the shared dismissTimer hides again. The screen registers with EventBus in onCreate and
 * unregisters in onDestroy, and a language event with a chosen flag rebuilds it.
 */
package com.zaltatia.yjy.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.entity.LanguageBean;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;

import unnamed.ActivityRegistry;
import unnamed.AppUtils;
import unnamed.AppVersionHelper;
import unnamed.CacheCleaner;
import unnamed.CommonDialog;
import org.greenrobot.eventbus.EventBus;
import unnamed.PreferenceStore;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    /**
     * Runs for 1500 ms with a 10 ms tick interval and does nothing per tick, so it only delays
     * hiding the cache-cleared popup by 1.5 s after each start().
     */
    CountDownTimer dismissTimer = new CountDownTimer(1500, 10) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The popup may already have been dismissed by a touch, or have never been created, so
            // it is checked before dismiss().
            if (clearPopup != null && clearPopup.isShowing())
                clearPopup.dismiss();
        }
    };

    private View checkUpdateLayout;
    private View clearStorageLayout;
    private CommonDialog confirmDialog;

    /**
     * Request code passed with the LanguageSwitchActivity launch; the language change itself is
     * applied through the EventBus LanguageBean event.
     */
    private final int languageRequestCode = 555;

    /**
     * Created lazily by showClearPopup(); the touch handler sets it back to null after dismissing
     * it.
     */
    private PopupWindow clearPopup;

    private Watch watch;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = SettingActivity.this;
        // Shared watch SDK handle, used here only to disconnect the device on sign-out.
        watch = Watch.getInstance(SettingActivity.this);
        initViews();
        // Registration must stay paired with the unregister in onDestroy, or EventBus keeps
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        this.titleView = (TextView) findViewById(R.id.head_text_title);
        this.titleView.setText(getResources().getString(R.string.mine_setiting));
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.ly_receive_message).setOnClickListener(SettingActivity.this);
        this.clearStorageLayout = findViewById(R.id.ly_clear_storage);
        clearStorageLayout.setOnClickListener(SettingActivity.this);
        this.checkUpdateLayout = findViewById(R.id.ly_check_updata);

        findViewById(R.id.ly_language_switch).setOnClickListener(SettingActivity.this);
        checkUpdateLayout.setOnClickListener(SettingActivity.this);
        ((TextView) findViewById(R.id.version_tv)).setText("V" + AppVersionHelper.getVersionName(context));
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    @Subscribe
    public void onEvent(LanguageBean languageBean) {
        // recreate() reloads the layout so strings follow the newly chosen language; events
        // without the chosen flag are ignored.
        if (languageBean.isChoose())
            recreate();
    }

    protected void showLeaveDialog(Context context) {
        // The dialog's buttons drive the sign-out; only confirm changes any state, and cancel just
        // closes the dialog.
        confirmDialog = new CommonDialog(this.context, getResources().getString(R.string.leave), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // The login flag is cleared and saved before the MAC address is read back from the
                // same store for the disconnect.
                LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                loginData.setLogin(false);
                PreferenceStore.getInstance(context).saveLoginData(loginData);
                String address = PreferenceStore.getInstance(SettingActivity.this.context).getLoginData().getMac();
                // Null and empty addresses are skipped; any other address is upper-cased before it
                // is passed to the watch SDK.
                if (address != null && !address.equals("")) {
                    disconnectDevice(address.toUpperCase());
                }
                PreferenceStore.getInstance(SettingActivity.this.context).setFirstGoOverflow(true);
                // Closes the main screen through the registry, so that after this activity
                // finishes the user does not land back in the signed-in UI.
                ActivityRegistry.finishActivity("MainActivity");
                // Turning off the static flag on LoginActivity stops it from signing the user in
                // again automatically.
                LoginActivity.autoLogin=false;
                PreferenceStore.getInstance(SettingActivity.this.context).getLoginData().getBase().setLogin(false);
                finish();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        TextView contentView = new TextView(this.context);
        contentView.setText(getResources().getString(R.string.que_ren_leave));
        confirmDialog.addContentView(contentView);
    }

    private void disconnectDevice(String address) {
        // Both callbacks are empty, so a failed disconnect does not stop the sign-out.
        watch.disconnect(address, new BleCallback() {
            @Override
            public void onSuccess(Object o, String type) {

            }

            @Override
            public void onFailure(BleException bleException, String type) {

            }
        });
    }

    private void showClearPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_set_clear, null);
        // The popup fills the screen and is focusable (last argument true), so it takes input
        // until dismissed.
        clearPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup closes it at once; the timer is started again whether or
                // not it was open.
                if (clearPopup != null && clearPopup.isShowing()) {
                    clearPopup.dismiss();
                    clearPopup = null;
                }
                dismissTimer.start();
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });
    }

    /**
     * 退出到以前
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_exit:
                showLeaveDialog(context);
                // Posts the LoginData class object itself as the event, at the moment the dialog
                // is built.
                EventBus.getDefault().post(LoginData.class);
                break;

            case R.id.head_img_left:
                finish();
                break;

            case R.id.ly_check_updata:checkUpdate(context, true,12);
                break;

            case R.id.ly_clear_storage:
                // An existing popup is dismissed first and then shown again below; a missing one
                // is built here.
                if (clearPopup != null) {
                    clearPopup.dismiss();
                } else {
                    showClearPopup();
                }
                // Cache, then stored files, then cache again are cleared synchronously before the
                // popup is displayed.
                CacheCleaner.getCacheSize(context);
                CacheCleaner.clearCache(context);
                CacheCleaner.clearFiles(context);
                CacheCleaner.clearCache(context);
                clearPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                // Starts the 1.5 s countdown that hides the popup again.
                dismissTimer.start();
                break;
            case R.id.ly_language_switch:
                startActivityForResult(new Intent(context, LanguageSwitchActivity.class), languageRequestCode);
                break;

            case R.id.ly_receive_message:
                openActivity(context, NotificationsSetActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy() stops LanguageBean events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
