/*
 * Shows the bound smartwatch's status, keeps a Bluetooth LE link to it, and uploads today's step
 * count and wear time to the server. On start, a server request fetches the bind status, watch
 * name and MAC and stores them. checkConnection then looks the watch up by that MAC and connects
 * if needed, and updateConnectView switches between the bound and unbound layouts and asks the
 * watch for battery, heart rate and wear time. Watch SDK replies go through MessageCallback or
 * ResultCallback, which post them to messageHandler keyed by the msg codes. The sync row picks
 * phone, watch or repair data by the stored steps source, compares it with what was already synced
 * today, and calls uploadSteps, whose success records the new synced totals for the next
 * comparison.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BluetoothReceiverBean;
import com.zaltatia.yjy.ui.entity.ElectrickData;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.PackageUpdateInfo;
import com.zaltatia.yjy.ui.entity.StepEntity;
import com.zaltatia.yjy.ui.entity.WatchMessageInfo;
import com.zaltatia.yjy.ui.entity.WatchTypeInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.bean.Heart;
import com.lorretra.sdk.bean.Sport;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.HourType;
import com.lorretra.sdk.type.InfoType;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.StepDao;
import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.DateUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

/**
 * Serves as the click listener for every row wired in initListeners; onClick branches on the
 * clicked view's id.
 */
public class WatchSettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    /**
     * noBindingLayout and bindingLayout are alternatives. updateConnectView shows only
     * noBindingLayout unless bindStatus is "1", and shows only bindingLayout when it is.
     */
    private AutoLinearLayout noBindingLayout;
    private AutoLinearLayout bindingLayout;
    /**
     * Dismissed in both request callbacks of requestWatchType and in onDestroy.
     */
    private CommonDialog loadingDialog;
    /**
     * Created lazily on first use without being shown; later callers show the existing instance.
     * It is dismissed by updateConnectView, by the connect callbacks, and by the msgSyncOk and
     * msgSyncFailed cases.
     */
    private CommonDialog connectDialog;
    private TextView watchNameView;
    private TextView electricView;
    private TextView bindTypeView;
    private TextView connectStateView;
    private TextView wearTimeView;
    private View dividerLine;
    private AutoLinearLayout wearTimeLayout;
    private AutoLinearLayout syncStepsLayout;

    private Context context;
    /**
     * Server bind status: "1" means bound and "0" means unbound, and any failed watch-type request
     * forces "0". updateConnectView calls equals on it, so it must hold a value before any
     * connection view update runs.
     */
    private String bindStatus;
    private RequestQueue requestQueue;
    private BluetoothAdapter bluetoothAdapter;
    private Watch watch;
    /**
     * watchName and watchMac come from the watch-type response. deviceMac is the same MAC read
     * back from login data and uppercased in checkConnection.
     */
    private String watchName;
    private String watchMac;
    private String deviceMac;
    /**
     * Last known link state. It is refreshed by checkConnection, by the watch branch of the sync
     * click and by a successful connectDevice, and it gates the feature rows in onClick.
     */
    private boolean connected = false;
    private BluetoothDevice device;
    /**
     * Last parsed wear-time reply; both the sync path (code 16) and the display path (msgWearTime)
     * overwrite it.
     */
    private WearTime wearTime;
    private String username;//用户账号
    /**
     * todayKey and todaySteps hold today's date key and the StepDao row loaded for it when the
     * phone or repair source is synced.
     */
    private String todayKey;
    private StepDao stepDatabase;
    private StepEntity todaySteps;
    /**
     * Step count read from the watch in the msgSport case, kept until the code 16 reply arrives
     * and the comparison needs it.
     */
    private int watchStepCount;


    /**
     * Used by the disconnected watch-sync branch. The code 16 case declares a local variable with
     * the same name that shadows this field.
     */
    private int localStepCount;
    /**
     * What codes for messageHandler; each MessageCallback is built with one of them and posts the
     * watch reply back under it. The literal 16 is used as well, to tell a wear-time read made
     * during sync apart from msgWearTime.
     */
    private final int msgSport = 1;
    private final int msgHeart = 2;
    private final int msgElectric = 3;
    private final int msgConnected = 4;
    private final int msgWearTime = 5;
    private final int msgConnectFailed = 6;
    private final int msgSetTime = 7;
    private final int msgSyncOk = 10;
    private final int msgSyncFailed = 11;

    /**
     * Request code passed to startActivityForResult whenever the binding screen is opened.
     */
    private int requestCode = 100;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgSport:
                    // First step of a watch sync: store the watch's step count, then read wear
                    // time with code 16 so the comparison below has both values.
                    Sport sport = parseSport(msg.obj.toString());
                    watchStepCount = sport.getStep();
                    watch.getWearTime(InfoType.CURRENT_INFO, new MessageCallback(16));
                    break;

                // 同步步数时读取到的佩戴时长
                case 16:
                    // Second step of a watch sync. Zero steps together with zero wear time means
                    // the watch recorded nothing today, so the sync row is re-enabled with only a
                    // toast.
                    wearTime = parseWearTime(msg.obj.toString());
                    if (watchStepCount == 0 && wearTime.getWearTime() == 0) {
                        Toast.makeText(context,context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        syncStepsLayout.setEnabled(true);
                    } else {
                        // getRecordedSteps and getRecordedTimeLength give the totals last uploaded
                        // today from the watch, which uploadSteps stores after a successful type
                        // "2" upload.
                        int localStepCount = getRecordedSteps();
                        long localTimeLength = getRecordedTimeLength();
                        // Steps and wear time are each compared with the synced values. Only
                        // when both match does this count as nothing new.
                        if(watchStepCount == 0 || wearTime.getWearTime() == 0 ||(localStepCount == watchStepCount && localTimeLength == wearTime.getWearTime())){
                            Toast.makeText(context,context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            syncStepsLayout.setEnabled(true);
                        }else {
                            // Upload rule: any gain counts from 22:00 on, otherwise the gain must
                            // exceed 50. For example, with a watch total of 3120 and 3100 already
                            // synced the gain is 20, which uploads at 22:30 but shows the
                            // walk-more prompt at 15:00.
                            if(isLateNight()&&(watchStepCount-localStepCount)>0){
                                uploadSteps(watchStepCount,wearTime.getWearTime(), "2");
                            }else if((watchStepCount-localStepCount)>50){
                                uploadSteps(watchStepCount,wearTime.getWearTime(), "2");
                            }else {
                                Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                syncStepsLayout.setEnabled(true);
                            }
                        }
                    }
                    break;

                case msgHeart:
                    Heart heart = parseHeart(msg.obj.toString());
                    break;

                // A null parse result, from an empty reply, shows get_info_fail; otherwise the
                // battery percentage is appended to the shengyu_dian_liang text.
                case msgElectric:
                    ElectrickData electrickData = parseElectric(msg.obj.toString());
                    if (electrickData == null) {
                        showToast(context,getResources().getString(R.string.get_info_fail));
                    } else {
                        electricView.setText(getResources().getString(R.string.shengyu_dian_liang) + " " + electrickData.getBattery() + "%");
                    }
                    break;
                // Posted by connectDevice on success. pushWatchSettings runs first and shows
                // connectDialog, and updateConnectView then dismisses it and refreshes the bound
                // view.
                case msgConnected:
                    pushWatchSettings(true);
                    updateConnectView(true);
                    break;

                case msgWearTime:
                    wearTime = parseWearTime(msg.obj.toString());
                    String openTime = DateUtil.formatDuration(wearTime.getWearTime());
                    // The wear-time row and its divider are shown only when the watch reports a
                    // positive wear time, the account is bound and the link is up; the text is set
                    // either way.
                    if (wearTime.getWearTime() > 0 && bindStatus.equals("1") && connected) {
                        wearTimeLayout.setVisibility(View.VISIBLE);
                        dividerLine.setVisibility(View.VISIBLE);
                    } else {
                        wearTimeLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                    }
                    wearTimeView.setText(getResources().getString(R.string.today_pei_dai) + openTime);
                    break;
                case msgConnectFailed:
                    // Posted by connectDevice's failure callback so the view switches to the
                    // unconnected state on the UI thread.
                    Toast.makeText(context, getResources().getString(R.string.lianjie_shibai), Toast.LENGTH_SHORT).show();
                    updateConnectView(false);
                    break;

                case msgSyncOk:
                    // msgSyncOk and msgSyncFailed both only close connectDialog. pushWatchSettings
                    // issues four commands that each post one of them, so the first reply closes
                    // the dialog.
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.dismiss();
                    }
                    break;
                case msgSyncFailed:
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initViews must run before initListeners, because listeners attach to layouts looked up
        // there. electricView is found in initListeners, so both must finish before any
        // updateConnectView call.
        setContentView(R.layout.activity_svc_setting);
        // This registration is paired with unregister in onDestroy; without it onEvent receives
        // nothing.
        EventBus.getDefault().register(this);
        context = this;
        // The login username is the key for the watch step store in getLocalStepCount and, through
        // the StepDao constructor, for the phone step database.
        username = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        loadingDialog = new CommonDialog(context);
        stepDatabase = new StepDao(context.getApplicationContext(), PreferenceStore.getInstance(context).getLoginData().getBase().getUsername());
        initViews();
        initTitle();
        initListeners();
        watch = Watch.getInstance(WatchSettingActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, so a bind or unbind done on the binding
        // screen shows up on return.
        requestWatchType();
    }

    @Subscribe
    public void onEvent(BluetoothReceiverBean obj) {
        // Only events of type 0 trigger a recheck. runOnUiThread is needed because EventBus's
        // default mode delivers on the poster's thread and checkConnection touches views.
        if (obj.getType() == 0) {
            WatchSettingActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkConnection();
                }
            });
        }
    }

    private void checkConnection() {
        // The MAC comes from the login data that requestWatchType wrote. It is uppercased here, as
        // in the watch branch of the sync click, so both hand the SDK the same form.
        deviceMac = PreferenceStore.getInstance(context).getLoginData().getMac();
        if (deviceMac != null) deviceMac = deviceMac.toUpperCase();
        // Every failed step (adapter off, no MAC, no device, no LE device) ends in
        // updateConnectView(false). Only the adapter-off case also clears connected.
        if (bluetoothAdapter.isEnabled()) {
            if (deviceMac != null && !deviceMac.equals("")) {
                device = watch.getDevice(deviceMac);

                if (device != null) {
                    BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(deviceMac);

                    if (bluetoothLeDevice != null) {

                        // The first call creates the dialog without showing it; later calls show
                        // it, and updateConnectView below dismisses it.
                        if (connectDialog == null) {
                            connectDialog = new CommonDialog(context);
                        } else {
                            connectDialog.show();
                        }

                        if (bluetoothLeDevice != null) {
                            // The link state is taken from the SDK. When it is down, connectDevice
                            // reports back later through msgConnected or msgConnectFailed.
                            connected = watch.isConnect(bluetoothLeDevice);
                        }

                        updateConnectView(connected);
                        if (!connected) {
                            connectDevice(device);
                        }
                    } else {
                        updateConnectView(false);
                    }
                } else {
                    updateConnectView(false);
                }
            } else {
                updateConnectView(false);
            }
        } else {
            updateConnectView(false);
            connected = false;
        }
    }

    //给成员变量赋值
    private void initViews() {
        titleView = (TextView) findViewById(R.id.head_text_title);
        noBindingLayout = (AutoLinearLayout) findViewById(R.id.ll_no_banding);
        bindingLayout = (AutoLinearLayout) findViewById(R.id.ll_binding);
        watchNameView = (TextView) findViewById(R.id.tv_watch_name);
        wearTimeView = (TextView) findViewById(R.id.tv_watch_wear_time);
        dividerLine = (View) findViewById(R.id.line);
        wearTimeLayout = (AutoLinearLayout) findViewById(R.id.all_pei_dai);
        connectStateView = (TextView) findViewById(R.id.tv_connect_state);
        bindTypeView = (TextView) findViewById(R.id.tv_bind_type);
        syncStepsLayout = (AutoLinearLayout) findViewById(R.id.ll_syn_steps);
        // Makes the status bar translucent over the head_top view using the head_translucent
        // color.
        AppUtils.setTranslucentStatusBar(this, findViewById(R.id.head_top), R.color.head_translucent);
    }

    private void initTitle() {
        titleView.setText(getResources().getString(R.string.shouhuan_shebei));
    }

    /**
     * 获取手表绑定状态
     */
    private void requestWatchType() {
        // Sends the common request parameters to the watch-type endpoint; a result code of 10000
        // counts as success.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<WatchTypeInfo> gsonRequest = new GsonRequest<WatchTypeInfo>(ApiUrls.getWatchTypeUrl, WatchTypeInfo.class, new ResponseCallbacks.SuccessListener<WatchTypeInfo>() {
            @Override
            public void onResponse(WatchTypeInfo response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (response.getResult().getCode() == 10000) {
                    // Bind state, watch name and MAC are saved to PreferenceStore, and the MAC
                    // goes into the saved login data, where checkConnection and the sync click
                    // read it back.
                    bindStatus = response.getData().getStatus();
                    watchName = response.getData().getName();
                    watchMac = response.getData().getMac();
                    PreferenceStore.getInstance(context).saveServiceBindState(bindStatus);
                    PreferenceStore.getInstance(context).saveWatchName(context, response.getData().getName());
                    LoginData userInfo = PreferenceStore.getInstance(context).getLoginData();
                    userInfo.setMac(watchMac);
                    PreferenceStore.getInstance(context).saveLoginData(userInfo);
                    // The bind label changes only for "0" and "1"; any other status leaves its
                    // current text.
                    if (bindStatus.equals("0")) {
                        bindTypeView.setText(getResources().getString(R.string.no_bind));
                    } else if (bindStatus.equals("1")) {
                        bindTypeView.setText(getResources().getString(R.string.binded));
                    }
                    // The connection check runs only after a successful response, so bindStatus is
                    // already set when updateConnectView reads it.
                    checkConnection();
                } else {
                    // Treating a failed result as unbound makes any later connection view update
                    // show the no-binding layout.
                    bindStatus = "0";
                    showToast(context,response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                bindStatus = "0";
                showToast(context,error.getMessage());
            }
        }, params, context);
        // Queued asynchronously; bindStatus and the stored MAC change only when one of the
        // callbacks above runs.
        requestQueue.add(gsonRequest);
    }

    private void initListeners() {
        findViewById(R.id.head_img_left).setOnClickListener(this);
        noBindingLayout.setOnClickListener(this);
        bindingLayout.setOnClickListener(this);
        // electricView is looked up here rather than in initViews.
        electricView = (TextView) findViewById(R.id.tv_electric);
        findViewById(R.id.ll_txgn).setOnClickListener(this);
        findViewById(R.id.ll_fwlp).setOnClickListener(this);
        findViewById(R.id.ll_ldtj).setOnClickListener(this);
        findViewById(R.id.ll_dwsz).setOnClickListener(this);
        findViewById(R.id.ll_sjgs).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.ll_binding2).setOnClickListener(this);
        syncStepsLayout.setOnClickListener(this);
        wearTimeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One binding-screen intent is built per click and reused by both bind rows and by every
        // feature row whose watch is not connected.
        Intent intent = new Intent(context, ToothBindActivity.class);
        switch (view.getId()) {
            case R.id.all_pei_dai:
                // This read uses msgWearTime, which only refreshes the wear-time display and never
                // starts an upload.
                watch.getWearTime(InfoType.CURRENT_INFO, new MessageCallback(msgWearTime));
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.ll_no_banding:
                startActivityForResult(intent, requestCode);
                break;
            case R.id.ll_binding2:
                startActivityForResult(intent, requestCode);
                break;
            case R.id.ll_txgn:
                // Each feature row opens its settings screen only while connected; otherwise the
                // user is sent to bind.
                if (connected) {
                    startActivity(new Intent(context, WatchNotifyActivity.class));
                } else {
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.ll_dwsz:
                // Only checks for a connection and turns Bluetooth on if needed; the boolean
                // result is not used here.
                ensureBluetoothEnabled();
                break;
            case R.id.ll_fwlp:
                if (connected) {
                    startActivity(new Intent(context, WatchUpLightSettingActivity.class));
                } else {
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.ll_ldtj:
                if (connected) {
                    startActivity(new Intent(context, WatchBrightNessSetActivity.class));
                } else {
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.ll_sjgs:
                if (connected) {
                    startActivity(new Intent(context, WatchTimeFormatSetActivity.class));
                } else {
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.ll_update:
                if (connected) {
                    startActivity(new Intent(context, WatchUpdateActivity.class));
                } else {
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.ll_syn_steps:
                // The row is disabled so repeated taps cannot start overlapping syncs. The toast
                // branches re-enable it directly, and uploadSteps and MessageCallback.onFailure
                // re-enable it when their requests end.
                syncStepsLayout.setEnabled(false);
                // Source "1" syncs phone-counted steps from StepDao, "2" syncs watch data, and any
                // other value falls to the repair check below.
                String steps_source = PreferenceStore.getInstance(context).getLoginData().getStepsSource();
                if (steps_source.equals("1")) {
                    todayKey = DateUtil.getCurrentDate();
                    todaySteps = stepDatabase.loadStep(todayKey);
                    // getDailySteps returns the phone-source total already uploaded today, which
                    // is the baseline for the comparison.
                    int DailySteps = getDailySteps();

                    // A missing row or a stored "0" means there is nothing to sync.
                    if (todaySteps == null || todaySteps.getSteps().equals("0")) {
                        if (todaySteps == null || todaySteps.getSteps().equals("0")) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            syncStepsLayout.setEnabled(true);
                        }
                    } else {
                        // Equal counts mean today's steps were already uploaded. The stored string
                        // goes through Integer.parseInt, so a non-numeric value throws
                        // NumberFormatException.
                        if (Integer.parseInt(todaySteps.getSteps()) == DailySteps) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            syncStepsLayout.setEnabled(true);
                        } else {
                            // Same rule as the watch path: with 4000 stored and 3960 synced, the
                            // gain of 40 uploads only from 22:00 on, while 4100 (a gain of 140)
                            // uploads at any hour.
                            if(isLateNight()&&(Integer.parseInt(todaySteps.getSteps())-DailySteps)>0){
                                uploadSteps(Integer.parseInt(todaySteps.getSteps()),0, "1");
                                Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                            }else if((Integer.parseInt(todaySteps.getSteps())-DailySteps)>50){
                                uploadSteps(Integer.parseInt(todaySteps.getSteps()),0, "1");
                                Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                syncStepsLayout.setEnabled(true);
                            }
                        }
                    }
                } else if (steps_source.equals("2")) {
                    // The link is re-checked from the SDK. When it is up, the sync continues
                    // asynchronously through msgSport and then code 16; when it is down, the
                    // values saved on the phone are used instead.
                    String mac = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();
                    BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(mac);
                    if (bluetoothLeDevice != null) {
                        connected = watch.isConnect(bluetoothLeDevice);
                    } else {
                        connected = false;
                    }
                    if (connected) {
                        watch.getSportInfo(InfoType.CURRENT_INFO, new MessageCallback(msgSport));
                    } else {
                        // These reads also seed today's zero entries when the store has none for
                        // today's date.
                        localStepCount = getLocalStepCount();
                        long LocalTimeLength = getLocalTimeLength();
                        int recordedSteps = getRecordedSteps();
                        long recordedTimeLength = getRecordedTimeLength();
                        if (localStepCount == 0 && LocalTimeLength == 0) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            syncStepsLayout.setEnabled(true);
                        } else {
                            // Same no-new-data test as the code 16 case, applied to the locally
                            // saved watch values.
                            if (localStepCount == 0 || LocalTimeLength == 0 || (recordedSteps == localStepCount && recordedTimeLength == LocalTimeLength)) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                                syncStepsLayout.setEnabled(true);
                            } else {
                                if (isLateNight() && localStepCount - recordedSteps > 0) {
                                    uploadSteps(localStepCount, LocalTimeLength, "2");
                                } else if (localStepCount - recordedSteps > 50) {
                                    uploadSteps(localStepCount, LocalTimeLength, "2");
                                } else {
                                    Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                    syncStepsLayout.setEnabled(true);
                                }
                            }
                        }
                    }
                } else {
                    // With another source, the repair flag "1" repeats the phone path but uploads
                    // as type "3"; without the flag there is nothing to sync.
                    String is_repair = PreferenceStore.getInstance(context).getLoginData().getIs_repair();
                    if (is_repair.equals("1")) {
                        todayKey = DateUtil.getCurrentDate();
                        todaySteps = stepDatabase.loadStep(todayKey);
                        int DailySteps = getDailySteps();

                        if (todaySteps == null || todaySteps.getSteps().equals("0")) {
                            if (todaySteps == null || todaySteps.getSteps().equals("0")) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                                syncStepsLayout.setEnabled(true);
                            }
                        } else {
                            if (Integer.parseInt(todaySteps.getSteps()) == DailySteps) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                                syncStepsLayout.setEnabled(true);
                            } else {
                                if(isLateNight()&&(Integer.parseInt(todaySteps.getSteps())-DailySteps)>0){
                                    uploadSteps(Integer.parseInt(todaySteps.getSteps()),0, "3");
                                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                }else if((Integer.parseInt(todaySteps.getSteps())-DailySteps)>50){
                                    uploadSteps(Integer.parseInt(todaySteps.getSteps()),0, "3");
                                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                    syncStepsLayout.setEnabled(true);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        syncStepsLayout.setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * type "1" is phone steps, "2" is watch steps with wear time, and "3" is repair steps. The
     * guards drop zero uploads; for type "2" both steps and time must be zero to be dropped.
     */
    public void uploadSteps(int steps, long timeLength, final String type) {
        if ("1".equals(type) && steps == 0) {
            return;
        }
        if ("3".equals(type) && steps == 0) {
            return;
        }
        if ("2".equals(type) && (steps == 0 && timeLength == 0)) {
            return;
        }
        // The mileage parameter is derived from the step count by AppUtils.formatPoints.
        final String mileage = AppUtils.formatPoints(steps);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("steps", steps + "");
        params.put("mileage", mileage);
        params.put("timeLength", timeLength + "");
        // The type parameter is always "2". source carries the caller's type, except that "3" is
        // sent as source "2".
        params.put("type", "2");
        if ("3".equals(type)) {
            params.put("source", "2");
        } else {
            params.put("source", type);
        }

        // Upload time in whole seconds since the epoch.
        params.put("time", (System.currentTimeMillis() / 1000) + "");
        String url = ApiUrls.saveExerciseLogV2Url;
        GsonRequest<PackageUpdateInfo> gsonRequest = new GsonRequest<PackageUpdateInfo>(url, PackageUpdateInfo.class, new ResponseCallbacks.SuccessListener<PackageUpdateInfo>() {
            @Override
            public void onResponse(PackageUpdateInfo response) {
                // The sync row is re-enabled before the result code is checked, so it comes back
                // even when the server rejects the upload.
                syncStepsLayout.setEnabled(true);
                if (response.getResult().getCode() == 10000) {
                    // On success, watch uploads store steps and time as today's watch totals,
                    // which getRecordedSteps and getRecordedTimeLength read. Phone and repair
                    // uploads share one total, the one getDailySteps reads.
                    if (!type.equals("1") && !type.equals("3")) {
                        PreferenceStore.getInstance(context).saveWatchStepSyncNum(DateUtil.getCurrentDate(), steps);
                        PreferenceStore.getInstance(context).saveWatchTimeSync(DateUtil.getCurrentDate(), timeLength);
                    } else {
                        PreferenceStore.getInstance(context).saveSuperStepSyncNum(DateUtil.getCurrentDate(), steps);
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.sync_finish), Toast.LENGTH_SHORT).show();

                } else {
                    // Any code other than 10000 shows the server's message in a dialog instead of
                    // the finish toast.
                    showMessage(response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                syncStepsLayout.setEnabled(true);
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(gsonRequest);
    }

    private void showMessage(String msg) {
        // Builds a CommonDialog titled with the remind string, with empty confirm and cancel
        // handlers and a TextView holding msg as its content.
        CommonDialog exitDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
            }
        });

        TextView mTextView = new TextView(context);
        mTextView.setTextColor(context.getResources().getColor(R.color.main_text_color));
        mTextView.setText(msg);
        exitDialog.addContentView(mTextView);
        exitDialog.show();
    }

    /*获取本地保存的步数*/
    private int getLocalStepCount() {
        int localStepCount = 0;
        int localStepsDate = 0;
        String date = DateUtil.getCurrentDate();
        // When the store answers -1 for today's date, this user's saved watch steps are cleared
        // and 0 is saved for today, so the first call of a day returns 0; otherwise the value is
        // read again and returned.
        localStepsDate = PreferenceStore.getInstance(context).getWatchSteps(date, username);

        if (localStepsDate == -1) {
            PreferenceStore.getInstance(context).clearWatchSteps(username);
            PreferenceStore.getInstance(context).saveWatchSteps(0, date, username);
        } else {
            localStepCount = PreferenceStore.getInstance(context).getWatchSteps(date, username);
        }

        return localStepCount;
    }

    /*获取本地保存的佩戴时长*/
    private long getLocalTimeLength() {
        long localTimeLength = 0;
        long localTimeDate = 0;
        String date = DateUtil.getCurrentDate();
        // Same -1 reset as the step count, but the wear-time store takes no username.
        localTimeDate = PreferenceStore.getInstance(context).getWatchTime(date);

        if (localTimeDate == -1) {
            PreferenceStore.getInstance(context).clearWatchTime();
            PreferenceStore.getInstance(context).saveWatchTime(0, date);
        } else {
            localTimeLength = PreferenceStore.getInstance(context).getWatchTime(date);
        }

        return localTimeLength;
    }

    //获取已同步的步数
    public int getRecordedSteps() {
        int record_steps = 0;
        int steps_date = 0;
        String date = DateUtil.getCurrentDate();
        // Watch steps already uploaded today, written by uploadSteps on a successful type "2"
        // upload; a -1 answer for today resets the store to 0.
        steps_date = PreferenceStore.getInstance(WatchSettingActivity.this).getWatchStepSyncNum(date);
        if (steps_date == -1) {
            PreferenceStore.getInstance(WatchSettingActivity.this).clearWatchStepSyncNum();
            PreferenceStore.getInstance(WatchSettingActivity.this).saveWatchStepSyncNum(date, 0);
        } else {
            record_steps = PreferenceStore.getInstance(WatchSettingActivity.this).getWatchStepSyncNum(date);
        }

        return record_steps;
    }

    public long getRecordedTimeLength() {
        long record_time = 0;
        long time_date = 0;
        String date = DateUtil.getCurrentDate();
        // Watch wear time already uploaded today, written next to the step total by uploadSteps; a
        // -1 answer resets it to 0 for today.
        time_date = PreferenceStore.getInstance(context).getWatchTimeSync(date);
        if (time_date == -1) {
            PreferenceStore.getInstance(context).clearWatchTimeSync();
            PreferenceStore.getInstance(context).saveWatchTimeSync(date, 0);
        } else {
            record_time = PreferenceStore.getInstance(context).getWatchTimeSync(date);
        }

        return record_time;
    }

    //获取已同步的步数
    public int getDailySteps() {
        int daily_steps = 0;
        int steps_date = 0;

        String date = DateUtil.getCurrentDate();
        // Reads the phone and repair sync total that uploadSteps saves for types "1" and "3", with
        // the same -1 reset to 0 for today.
        steps_date = PreferenceStore.getInstance(context).getSuperStepSyncNum(date);
        if (steps_date == -1) {
            PreferenceStore.getInstance(context).clearSuperStepSyncNum();
            PreferenceStore.getInstance(context).saveSuperStepSyncNum(date, 0);
        } else {
            daily_steps = PreferenceStore.getInstance(context).getSuperStepSyncNum(date);
        }

        return daily_steps;
    }

    /**
     * The parameter shadows the field connected; callers pass either the field or a literal.
     */
    private void updateConnectView(boolean connected) {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        if (bindStatus.equals("1")) {
            // When connected, four SDK requests are sent whose replies come back as msgHeart,
            // msgElectric, msgWearTime and msgSetTime. handleMessage has no case for msgSetTime,
            // so that reply changes nothing on screen.
            if (device != null && connected == true) {
                noBindingLayout.setVisibility(View.GONE);
                bindingLayout.setVisibility(View.VISIBLE);
                String nameString = PreferenceStore.getInstance(context).getWatchName(context);
                if (nameString != null) {
                    watchNameView.setText(nameString);
                    connectStateView.setText(getResources().getString(R.string.yilianjie));
                }
                connectStateView.setVisibility(View.VISIBLE);
                electricView.setVisibility(View.VISIBLE);
                watch.getHeartRateInfo(InfoType.CURRENT_INFO, new MessageCallback(msgHeart));
                watch.getBatteryInfo(new MessageCallback(msgElectric));
                watch.getWearTime(InfoType.CURRENT_INFO, new MessageCallback(msgWearTime));
                watch.setTimeToNew(new MessageCallback(msgSetTime));
            } else {
                // This local WatchMessageInfo shadows the Watch field. The saved watch message
                // counts only if it belongs to the currently logged-in username.
                WatchMessageInfo watch = PreferenceStore.getInstance(context).getWatchMessage();

                if (watch == null || watch.getUserName() == null || !watch.getUserName().equals(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername())) {
                    connectStateView.setText(getResources().getString(R.string.weilianjie));
                    noBindingLayout.setVisibility(View.GONE);
                    bindingLayout.setVisibility(View.VISIBLE);
                    electricView.setVisibility(View.GONE);
                    watchNameView.setText(watchName);
                } else {
                    // All three unconnected branches show the bound layout with the weilianjie
                    // text and the server's watchName; only the last one also hides the wear-time
                    // row.
                    if (watch.getWatchName() == null || watch.getWatchName().equals("")) {
                        connectStateView.setText(getResources().getString(R.string.weilianjie));
                        noBindingLayout.setVisibility(View.GONE);
                        bindingLayout.setVisibility(View.VISIBLE);
                        electricView.setVisibility(View.GONE);
                        watchNameView.setText(watchName);
                    } else {
                        wearTimeLayout.setVisibility(View.GONE);
                        dividerLine.setVisibility(View.GONE);
                        connectStateView.setText(getResources().getString(R.string.weilianjie));
                        noBindingLayout.setVisibility(View.GONE);
                        bindingLayout.setVisibility(View.VISIBLE);
                        electricView.setVisibility(View.GONE);
                        watchNameView.setText(watchName);
                    }
                }
            }
        } else {
            noBindingLayout.setVisibility(View.VISIBLE);
            bindingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns each SDK reply into a string and posts it to messageHandler under the what code given
     * at construction, so parsing and view updates happen in handleMessage.
     */
    class MessageCallback implements BleCallback {
        int messageWhat;

        MessageCallback(int mWhat) {
            this.messageWhat = mWhat;
        }

        @Override
        public void onSuccess(Object obj, String mType) {
            LogUtils.log(obj.toString() + "成功deviceMac ====" + mType);
            String value = obj.toString();
            Message message = messageHandler.obtainMessage(messageWhat, value);
            messageHandler.sendMessage(message);
        }

        @Override
        public void onFailure(BleException exception, String mType) {
            LogUtils.log(exception.toString() + "失败deviceMac ====" + mType);
            // Any failed request through this callback re-enables the sync row, including battery,
            // heart-rate and wear-time reads started by updateConnectView.
            syncStepsLayout.setEnabled(true);
        }
    }

    /**
     * Used only for the write commands in pushWatchSettings; it posts the fixed msgSyncOk on
     * success and msgSyncFailed on failure.
     */
    class ResultCallback implements BleCallback {

        int messageWhat;

        ResultCallback(int mWhat) {
            this.messageWhat = mWhat;
        }

        @Override
        public void onSuccess(Object obj, String mType) {
            LogUtils.log(obj.toString() + "成功deviceMac ====" + mType);

            messageHandler.sendEmptyMessage(msgSyncOk);
        }

        @Override
        public void onFailure(BleException exception, String mType) {
            messageHandler.sendEmptyMessage(msgSyncFailed);
            LogUtils.log(exception.toString() + "失败deviceMac ====mType" + mType);
        }
    }

    private void pushWatchSettings(boolean connected) {
        // The first call only creates connectDialog, so the dialog appears from the second
        // connection onward.
        if (connectDialog == null) {
            connectDialog = new CommonDialog(context);
        } else {
            connectDialog.show();
        }
        // Copies the wrist-raise switch, brightness and time format saved in PreferenceStore onto
        // the watch, after setting its clock. A time format of 0 selects 24-hour display and any
        // other value selects 12-hour.
        Boolean upLight = PreferenceStore.getInstance(context).getWatchUpLightState(context);
        int light = PreferenceStore.getInstance(context).getWatchUpLightness(context);
        int timeFormat = PreferenceStore.getInstance(context).getWatchTimeFormat();

        watch.setTimeToNew(new ResultCallback(msgSyncOk));
        watch.setWristOnOff(upLight, new ResultCallback(msgSyncOk));
        watch.setDeviceLight(light, new ResultCallback(msgSyncOk));
        if (timeFormat == 0) {
            watch.setHourUnit(HourType.HOUR_24, new ResultCallback(msgSyncOk));
        } else {
            watch.setHourUnit(HourType.HOUR_12, new ResultCallback(msgSyncOk));
        }
    }

    private WearTime parseWearTime(String data) {
        // Each parse helper reads the reply string with Gson through a TypeToken and returns null
        // for an empty string instead of calling Gson.
        Type founderDataType = new TypeToken<WearTime>() {
        }.getType();
        Gson gson = new Gson();
        WearTime wearTime = "".equals(data) ? null : (WearTime) gson.fromJson(
                data, founderDataType);
        return wearTime;
    }

    private Sport parseSport(String data) {
        Type founderDataType = new TypeToken<Sport>() {
        }.getType();
        Gson gson = new Gson();
        Sport sport = "".equals(data) ? null : (Sport) gson.fromJson(data,
                founderDataType);
        return sport;
    }


    private Heart parseHeart(String data) {
        Type founderDataType = new TypeToken<Heart>() {
        }.getType();
        Gson gson = new Gson();
        Heart heart = "".equals(data) ? null : (Heart) gson.fromJson(data,
                founderDataType);
        return heart;
    }

    private ElectrickData parseElectric(String data) {
        Type founderDataType = new TypeToken<ElectrickData>(){}.getType();
        Gson gson = new Gson();
        ElectrickData heart = "".equals(data) ? null : (ElectrickData)gson.fromJson(data, founderDataType);
        return heart;
    }

    private boolean ensureBluetoothEnabled() {
        // Bluetooth is checked only for a connected watch. Android's BluetoothAdapter.enable
        // returning true means the turn-on has started, not that it has finished.
        if (!connected) {
            showToast(context, getResources().getString(R.string.qing_bing_shebei));
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            boolean enable = bluetoothAdapter.enable();
            if (enable) {
                Toast.makeText(this, getResources().getString(R.string.dakai_lanya_chenggong), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                Toast.makeText(this, getResources().getString(R.string.dakai_lanya_shibai), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    private void connectDevice(final BluetoothDevice bluetoothDevice) {

        if (connectDialog == null) {
            connectDialog = new CommonDialog(context);
        } else {
            connectDialog.show();
        }

        // On success, connected is set before msgConnected is posted, so the handler's settings
        // push and view update see the live link. The device address is also saved. On failure a
        // toast is shown and msgConnectFailed is posted.
        watch.connect(bluetoothDevice, true, new BleConnectCallback() {
            @Override
            public void onConnectSuccess() {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                connected = true;
                PreferenceStore.getInstance(context).saveWatchAddress(context, bluetoothDevice.getAddress());
                Message message = messageHandler.obtainMessage(msgConnected, bluetoothDevice);
                messageHandler.sendMessage(message);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.dismiss();
                }
                Toast.makeText(context, getResources().getString(R.string.lianjie_shibai), Toast.LENGTH_SHORT).show();
                messageHandler.sendEmptyMessage(msgConnectFailed);
                LogUtils.log("exception" + exception.getDescription());
            }
        });
    }


    public boolean isLateNight() {
        Calendar calendar = Calendar.getInstance();
        // Minutes since midnight: 22:30 gives 22 × 60 + 30 = 1350, which counts as late night.
        // 21:59 gives 1319, which does not. The highest possible value is 23:59 = 1439, so the
        // window runs from 22:00 to the end of the day.
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return minute >= 1320 && minute <= 1440;
    }

    @Override
    public void onDestroy() {
        // Open dialogs are dismissed, and the EventBus registration from onCreate is removed,
        // before the activity is torn down.
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
