/*
 * Lets the user find, connect, bind and unbind a Bluetooth watch through the Watch SDK, and keeps
 * the bound state in PreferenceStore and on the server. Scans fill watchList, which the ListView
 * adapter shows. A tap, a scanned QR address or a scan for the watch stored at login leads to
 * watch.connect, whose callbacks post codes to eventHandler so the follow-up work runs on the main
 * thread. After a connection, eventHandler pushes the stored settings to the watch, asks for
 * battery and wear time, and may post a bind request; unbinding a connected watch disconnects it
 * first and then posts an unbind request. updateBindView turns bindType and the link state into
 * one of three header states (bindState), which decide what the QR row and the unbind dialog do,
 * while EventBus events refresh the header and toggle scanAllowed.
 */
package com.zaltatia.yjy.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;
import com.zaltatia.yjy.ui.entity.BluetoothReceiverBean;
import com.zaltatia.yjy.ui.entity.ElectrickData;
import com.zaltatia.yjy.ui.entity.StepsSourceInfo;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.SelectWatch;
import com.zaltatia.yjy.ui.entity.WatchMessageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.android.BarterCaptureActivity;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.scan.TimeScanCallback;
import com.lorretra.sdk.type.HourType;
import com.lorretra.sdk.type.InfoType;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.AdvertiseData;
import unnamed.AdvertiseParser;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ResultCallback;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.BluetoothDeviceAdapter;

/**
 * Watch管理&绑定设备
 */
public class ToothBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Default adapter, taken in initViews; checked with isEnabled before scans and connections
     * started from clicks, and used to turn address strings into BluetoothDevice objects.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Holds the stored login MAC (upper-cased) or, after a connection message, the connected
     * device's address; postWatchAction disconnects this address when the server refuses a bind.
     */
    private String macAddress;

    private ListView deviceList;
    /**
     * Devices found by the latest scan, cleared at the start of each scan; a row is skipped when
     * its address is already listed. List taps, QR results and the name lookups in cases 3 and 15
     * index into it.
     */
    private List<SelectWatch> watchList = new ArrayList<SelectWatch>();
    private BluetoothDeviceAdapter deviceAdapter;
    private Context context;

    /**
     * Request code for the QR scanner; onActivityResult checks it together with qrResultCode.
     */
    private int qrRequestCode = 0x0001;
    private int qrResultCode = RESULT_OK;

    private Watch watch;
    /**
     * One dialog reused by showProgress for scanning, connecting and syncing, so a single
     * dismissProgress closes it whatever text it shows.
     */
    private ProgressDialog progressDialog;
    private BluetoothDevice connectDevice;
    /**
     * Last known link state, set by the connect and disconnect callbacks and by SDK queries;
     * scanForSavedWatch skips its not-found toast while it is true.
     */
    private boolean connected = false;

    private TextView bandNameView, bandStateView;
    private ImageView bandStateImage;
    private View searchButton, disconnectButton, backButton;

    /**
     * SDK device for the stored login MAC, looked up whenever the header is redrawn from SDK
     * state; cleared after a disconnect or a successful unbind.
     */
    private BluetoothDevice boundDevice;
    private ElectrickData electrickData;
    private WearTime wearTime;

    private View headLayout;
    private AutoLinearLayout bottomLayout, repairLayout;

    /**
     * Handler codes sent by SettingCallback, stateOne on success and stateTwo on failure; both
     * handler cases only close the progress dialog.
     */
    private final int stateOne = 1, stateTwo = 2;
    CommonDialog warnDialog;

    /**
     * Collects name, address, battery and wear time for the connected watch; case 13 saves it as
     * the stored watch message.
     */
    private WatchMessageInfo watchInfo;
    private String username;
    private RequestQueue requestQueue;
    /**
     * bindType is the stored server bind state, where "1" means a watch is bound to the account;
     * postWatchAction sets "1" or "0" after a successful bind or unbind. loginMac is the stored
     * MAC, read once in initViews.
     */
    private String bindType, loginMac;
    /**
     * selectedIndex is the watchList row being connected from a tap or QR result, read for the
     * name in case 3 and the bind request. unbindAction is set by updateBindView: 0 disconnects
     * before unbinding, 1 only posts the unbind request.
     */
    private int selectedIndex, unbindAction;
    /**
     * Binder handed over by StepService; stays null until onServiceConnected runs.
     */
    private IBinder stepsBinder;
    /**
     * Lower-cased currentMac, sent in the bind request and saved into LoginData when the bind
     * succeeds.
     */
    private String lowerMac;
    private Messenger messenger;

    /**
     * Address from the last code 3 or 15 message; compared with the stored watch message to decide
     * whether settings are reset, and lower-cased for the bind request.
     */
    private String currentMac;
    /**
     * Row of targetMac found by scanForSavedWatch, or -1 when the scan did not see it.
     */
    private int matchedIndex;
    /**
     * Stored login MAC, upper-cased, that scanForSavedWatch looks for.
     */
    private String targetMac;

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
        // context must be set before initViews, which builds the adapter and reads PreferenceStore
        // with it. The EventBus registration is paired with unregister in onDestroy, and username
        // is read after initViews because bindStepService passes it to StepService.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tooth_bind);

        context = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        EventBus.getDefault().register(this);
        watchInfo = new WatchMessageInfo();

        initViews();

        username = PreferenceStore.getInstance(this).getLoginData().getBase().getUsername();
        bindStepService();
    }

    @Subscribe
    public void onEvent(BluetoothReceiverBean bean) {
        int type = bean.getType();
        if (type == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    macAddress = PreferenceStore.getInstance(context)
                            .getLoginData().getMac();
                    if (macAddress != null) macAddress = macAddress.toUpperCase();
                    // A null or empty MAC, or Bluetooth turned off, goes straight to
                    // updateBindView(null, false); with bindType "1" that shows the
                    // bound-but-not-connected header.
                    if ("".equals(macAddress) || macAddress == null || !bluetoothAdapter.isEnabled()) {
                        updateBindView(null, false);
                    } else {
                        boundDevice = watch.getDevice(macAddress);
                        BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(macAddress);
                        // The live link state is asked for only when the SDK knows both the plain
                        // and the LE device; otherwise the header is drawn as not connected.
                        if (boundDevice != null && bluetoothLeDevice != null) {

                            connected = watch.isConnect(bluetoothLeDevice);
                            updateBindView(boundDevice, connected);

                        } else {
                            updateBindView(boundDevice, false);
                        }
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        dismissProgress();
                    }
                    // Lets scanForSavedWatch and connectAfterScan work again after a type 1 event
                    // blocked them.
                    scanAllowed = true;
                }
            });
        } else if (type == 1) {
            scanAllowed = false;
        } else if (type == 2) {
            if (progressDialog != null && progressDialog.isShowing()) {
                dismissProgress();
            }
            scanAllowed = true;
        }
    }

    private void initViews() {
        // Reads the bind state and the stored MAC, wires the click listeners, creates the Watch
        // SDK instance and the list adapter, then draws the header. initWatchSdk has to run before
        // the header block below because that block calls watch.getDevice.
        bindType = PreferenceStore.getInstance(context).getServiceBindState();
        loginMac = PreferenceStore.getInstance(context).getLoginData().getMac();

        backButton = (View) findViewById(R.id.img_back);
        backButton.setOnClickListener(this);
        searchButton = (View) findViewById(R.id.img_divicesearch);
        bandNameView = (TextView) findViewById(R.id.tv_band_name);
        bandStateView = (TextView) findViewById(R.id.tv_band_state);
        bandStateImage = (ImageView) findViewById(R.id.img_band_state);

        bottomLayout = (AutoLinearLayout) findViewById(R.id.ll_bottom);
        repairLayout = (AutoLinearLayout) findViewById(R.id.all_shbx);

        disconnectButton = (View) findViewById(R.id.btn_disconnect);
        repairLayout.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        (findViewById(R.id.ly_scanqr)).setOnClickListener(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceList = (ListView) findViewById(R.id.BlueTooth_lv);
        headLayout = (View) findViewById(R.id.ly_head);
        setupStatusBar();
        initWatchSdk();

        deviceAdapter = new BluetoothDeviceAdapter(context, watchList);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With Bluetooth off, the user is asked to turn it on. While the account is bound
                // (bindType "1"), only the row whose address matches the stored MAC is connected;
                // any other row shows the please_jie_bang_she_bei toast. Setting selectedIndex
                // after connectDevice is enough, because case 3 runs later on the main thread
                // through eventHandler.
                if (!bluetoothAdapter.isEnabled()) {
                    AppUtils.showBluetoothDialog(context);
                } else {
                    if (bindType.equals("1")) {
                        if (!isSameMac(loginMac, watchList.get(i).getDevice().getAddress())) {
                            showToastOnce(context, getResources().getString(R.string.please_jie_bang_she_bei));
                        } else {
                            connectDevice(watchList.get(i).getDevice());
                            selectedIndex = i;
                        }
                    } else {
                        connectDevice(watchList.get(i).getDevice());
                        selectedIndex = i;
                    }
                }
            }
        });

        // Same header refresh as the type 0 event. It needs watch from initWatchSdk and the
        // adapter created above, because updateBindView notifies the adapter.
        macAddress = PreferenceStore.getInstance(context).getLoginData().getMac();
        if (macAddress != null) macAddress = macAddress.toUpperCase();
        if ("".equals(macAddress) || macAddress == null || !bluetoothAdapter.isEnabled()) {
            updateBindView(null, false);
        } else {
            boundDevice = watch.getDevice(macAddress);
            BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(macAddress);
            if (boundDevice != null && bluetoothLeDevice != null) {

                connected = watch.isConnect(bluetoothLeDevice);
                updateBindView(boundDevice, connected);

            } else {
                updateBindView(boundDevice, false);
            }
        }
        BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * Result of bindService; onDestroy unbinds only when it is true.
     */
    private boolean serviceBound = false;

    private void bindStepService() {
        // Binds with BIND_AUTO_CREATE for the Messenger channel and also starts the service; a
        // started service keeps running after unbindService until it is stopped. The username goes
        // as an intent extra to both calls.
        Intent intent = new Intent(this, StepService.class);
        intent.putExtra("username", username);
        // Create the service if needed and bind to it
        serviceBound = bindService(intent, stepServiceConnection,
                Context.BIND_AUTO_CREATE);
        startService(intent);
    }

    private ServiceConnection stepServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Keeps the binder for sendStepsSource; postWatchAction uses it only when it is
            // non-null.
            stepsBinder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void sendStepsSource(IBinder binder, String stepsSource) {
        // Wraps the binder in a Messenger, which needs the service to return a Messenger binder,
        // and sends code 3 with the new steps source under "stepsSource". A RemoteException,
        // thrown when the service process is gone, is only printed.
        messenger = new Messenger(binder);
        Message msg = Message.obtain(null, 3);
        Bundle data = new Bundle();
        data.putString("stepsSource", stepsSource);
        msg.setData(data);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void setupStatusBar() {
        // On Lollipop and later the layout runs under a transparent status bar, so the header gets
        // a fixed top margin of 80 to stay below it. Its layout params are replaced by new
        // WRAP_CONTENT ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            AutoRelativeLayout.LayoutParams params = new AutoRelativeLayout.LayoutParams(
                    AutoRelativeLayout.LayoutParams.WRAP_CONTENT, AutoRelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 80, 0, 0);
            headLayout.setLayoutParams(params);
        }
    }

    private void initWatchSdk() {
        watch = Watch.getInstance(this);
    }

    /**
     * Scratch value shared by every scan callback; each callback copies it into listedName before
     * posting to the UI thread.
     */
    String deviceName;

    /**
     * 扫描
     */
    public void scanDevices() {
        // Clears the list, shows a progress dialog and starts an SDK scan; onScanEnd closes the
        // dialog, shows a toast and stops the scan. A result is added only when its address is not
        // listed yet and it has a name, taken from the device or else from the advertising record.
        watchList.clear();
        showProgress(getResources().getString(R.string.sao_miao_ing));
        watch.startScan(new TimeScanCallback(5000, "") {
            @Override
            public void onScanEnd() {
                dismissProgress();
                showToast(context, getResources().getString(R.string.sao_miao_finish));
                // stopScan gets the same callback object that startScan was given.
                watch.stopScan(this);
            }

            @Override
            public void onFilterLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // reflag marks an address that is already listed, so repeated advertisements from
                // one watch add a single row.
                boolean reflag = false;
                for (int i = 0; i < watchList.size(); i++) {
                    if (watchList.get(i).getDevice().getAddress().equals(device.getAddress())) {
                        reflag = true;
                    }
                }
                AdvertiseData advertiseData = AdvertiseParser.parse(scanRecord);
                deviceName = device.getName();
                if (deviceName == null) {
                    deviceName = advertiseData.getName();
                }
                // The posted row reads this copy; the next device found overwrites deviceName.
                final String listedName = deviceName;

                if (reflag == false) {
                    LogUtils.log("onLeScan() called with: " + "device = [" + device.getName() + "], rssi = [" + rssi + "], scanRecord = [" + scanRecord + "]" + "scanaddress = [" + device.getAddress() + "]");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A device with no name from either source is dropped, but the adapter
                            // is still notified.
                            if (device.getName() != null || listedName != null) {
                                watchList.add(new SelectWatch(device, rssi, listedName));
                            }
                            deviceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Gate for scanForSavedWatch and connectAfterScan. It is false from a type 1 event until the
     * next type 0 or 2 event, and in that time those methods only show the connecting dialog.
     */
    private boolean scanAllowed = true;

    /**
     * 后台扫描
     * */
    private void scanInBackground() {
        // Quiet form of scanDevices, used while the QR scanner activity is open: no dialog or
        // toast, and the scan starts from a new thread. onActivityResult looks the scanned address
        // up in the rows it adds, so a watch not seen yet leads to the not-found toast.
        watchList.clear();
        deviceAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                watch.startScan(new TimeScanCallback(5000, "") {
                    @Override
                    public void onScanEnd() {
                        watch.stopScan(this);
                    }

                    @Override
                    public void onFilterLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        boolean reflag = false;
                        for (int i = 0; i < watchList.size(); i++) {
                            if (watchList.get(i).getDevice().getAddress().equals(device.getAddress())) {
                                reflag = true;
                            }
                        }
                        AdvertiseData advertiseData = AdvertiseParser.parse(scanRecord);
                        deviceName = device.getName();
                        if (deviceName == null) {
                            deviceName = advertiseData.getName();
                        }
                        final String listedName = deviceName;

                        if (reflag == false) {
                            // Fills watchList for the QR lookup on the main thread and notifies the
                            // adapter, so the list shows the devices found.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (device.getName() != null || listedName != null) {
                                        watchList.add(new SelectWatch(device, rssi, listedName));
                                    }
                                    deviceAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Handle message
     */
    @SuppressLint("HandlerLeak")
    private Handler eventHandler = new Handler() {
        // Created on the main thread with the activity, so every code posted here from SDK
        // callbacks runs on the main thread. 0 refreshes the list, 1 and 2 close the dialog, 3 and
        // 15 finish a connection, 10 finishes a disconnect and posts the unbind, 11 shows a
        // failure toast, and 12 and 13 take the battery and wear-time data.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    deviceAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    dismissProgress();
                    break;
                case 2:
                    dismissProgress();
                    break;
                case 3:
                    // Sent by connectDevice with the device on success, and by disconnectWatch
                    // with null, which the null check below skips.
                    connectDevice = (BluetoothDevice) msg.obj;
                    if (connectDevice != null) {
                        macAddress = connectDevice.getAddress();
                        final WatchMessageInfo watchMessageInfo = PreferenceStore.getInstance(context).getWatchMessage();
                        currentMac = connectDevice.getAddress();
                        // Stored settings are kept only when the stored watch message names the
                        // same address, compared case-sensitively. A missing message or a
                        // different watch resets them to the defaults in syncWatchSettings.
                        if (watchMessageInfo == null || watchMessageInfo.getWatchAddress() == null) {
                            syncWatchSettings(false);
                        } else {
                            String address = watchMessageInfo.getWatchAddress();
                            if (currentMac.equals(address)) {
                                syncWatchSettings(true);
                            } else {
                                syncWatchSettings(false);
                            }
                        }
                        PreferenceStore.getInstance(context).saveWatchMessage(watchMessageInfo);

                        // The address comes from the connected device, and the name from the row
                        // at selectedIndex that was tapped or matched by QR.
                        PreferenceStore.getInstance(context).saveWatchAddress(context, connectDevice.getAddress());
                        PreferenceStore.getInstance(context).saveWatchName(context, watchList.get(selectedIndex).getMenuName());
                        watchInfo.setWatchName(watchList.get(selectedIndex).getMenuName());
                        watchInfo.setWatchAddress(connectDevice.getAddress());

                        /**
                         * 蓝牙交互逻辑
                         * */
                        watch.getBatteryInfo(new DataCallback(12));
                        // Battery (code 12) and wear time (code 13) come back through
                        // DataCallback; the bind request below is posted at once and does not wait
                        // for them.
                        watch.getWearTime(InfoType.CURRENT_INFO, new DataCallback(13));
                        postWatchAction(ApiUrls.bundWatchUrl);
                    }
                    break;

                case 10: {
                    // Posted by disconnectWatch after a successful disconnect. unbindFlag 1 marks
                    // a disconnect that follows a refused bind, so the success toast is skipped.
                    // The flag is then reset, the server unbind is posted, and the stored watch
                    // address, name and message are cleared.
                    if (unbindFlag == 0) {
                        showToastOnce(context, getResources().getString(R.string.unbind_success));
                    }
                    unbindFlag = 0;
                    postWatchAction(ApiUrls.unbundWatchUrl);
                    PreferenceStore.getInstance(context).saveWatchAddress(context, "");
                    PreferenceStore.getInstance(context).saveWatchName(context, "");
                    WatchMessageInfo watchMessageInfo = new WatchMessageInfo();
                    PreferenceStore.getInstance(context).saveWatchMessage(watchMessageInfo);
                    break;
                }
                case 11:
                    showToastOnce(context, getResources().getString(R.string.duan_kai_cao_zuo_shi_bai));
                    break;
                case 12:
                    // The battery JSON is parsed into ElectrickData and kept as a string in
                    // watchInfo; it is saved only when case 13 stores the whole watchInfo.
                    String electrick = msg.obj.toString();
                    electrickData = parseElectrickData(electrick);
                    watchInfo.setElectricQuantity("" + electrickData.getBattery());
                    break;
                case 13:
                    // Completes watchInfo with the wear time, the connected flag, the address and
                    // the login user. It is saved as the stored watch message that later
                    // connections compare against in cases 3 and 15.
                    String wearTimeStr = msg.obj.toString();
                    wearTime = parseWearTime(wearTimeStr);
                    watchInfo.setTime(wearTime.getWearTime());
                    watchInfo.setConnect(true);
                    watchInfo.setWatchAddress(connectDevice.getAddress());
                    watchInfo.setUserName(PreferenceStore.getInstance(context).getLoginData().getBase().getUsername());
                    PreferenceStore.getInstance(context).saveWatchMessage(watchInfo);
                    break;

                case 15:
                    // Connection made by connectAfterScan to the watch stored at login. It works
                    // like case 3, but the name comes from matchedIndex and the header is redrawn
                    // at once. pendingBind is 1 here, because connectAfterScan sets it before
                    // posting, so no bind request is sent; it is then reset to 0.
                    connectDevice = (BluetoothDevice) msg.obj;
                    if (connectDevice != null) {
                        macAddress = connectDevice.getAddress();
                        final WatchMessageInfo watchMessageInfo = PreferenceStore.getInstance(context).getWatchMessage();
                        currentMac = connectDevice.getAddress();
                        if (watchMessageInfo == null || watchMessageInfo.getWatchAddress() == null) {
                            syncWatchSettings(false);
                        } else {
                            String address = watchMessageInfo.getWatchAddress();
                            if (currentMac.equals(address)) {
                                syncWatchSettings(true);
                            } else {
                                syncWatchSettings(false);
                            }
                        }
                        PreferenceStore.getInstance(context).saveWatchAddress(context, connectDevice.getAddress());
                        PreferenceStore.getInstance(context).saveWatchName(context, watchList.get(matchedIndex).getMenuName());
                        watchInfo.setWatchName(watchList.get(matchedIndex).getMenuName());
                        watchInfo.setWatchAddress(watchList.get(matchedIndex).getDevice().getAddress());
                        updateBindView(connectDevice, true);
                        if (pendingBind != 1) {
                            postWatchAction(ApiUrls.bundWatchUrl);
                        }
                        pendingBind = 0;
                        watch.getBatteryInfo(new DataCallback(12));
                        watch.getWearTime(InfoType.CURRENT_INFO, new DataCallback(13));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Connect device
     */
    private void connectDevice(final BluetoothDevice device) {
        // Shows the connecting dialog and connects through the SDK. Success posts code 3 with the
        // device so the follow-up runs in eventHandler; failure closes the dialog, shows a toast
        // and logs the SDK description.
        showProgress(getResources().getString(R.string.lian_jie_ing));
        watch.connect(device, true, new BleConnectCallback() {
            @Override
            public void onConnectSuccess() {
                dismissProgress();
                connected = true;
                Message message = eventHandler.obtainMessage(3, device);
                eventHandler.sendMessage(message);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                connected = false;
                dismissProgress();
                Toast.makeText(context, getResources().getString(R.string.lianjie_shibai),
                        Toast.LENGTH_SHORT).show();
                LogUtils.log("exception" + exception.getDescription());
            }
        });
    }

    public void dismissProgress() {
        // Does nothing until showProgress has created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String text) {
        // Creates the dialog on first use and reuses it after that. Style and message are set on
        // each call, so a dialog that is already showing just changes its text; touches outside it
        // do not close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        } else {
            progressDialog.show();
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//設置風格為圓形進度條
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    private void connectAfterScan(final BluetoothDevice device) {
        // When scanning is allowed, connects to the watch found by scanForSavedWatch, posting code
        // 15 instead of 3. When it is blocked, it only makes sure the connecting dialog is
        // visible.
        if (scanAllowed) {
            showProgress(getResources().getString(R.string.lian_jie_ing));
            watch.connect(device, true, new BleConnectCallback() {
                @Override
                public void onConnectSuccess() {
                    dismissProgress();
                    connected = true;
                    // Set before the message is posted, so case 15 sees it and skips the bind
                    // request.
                    pendingBind = 1;
                    Message message = eventHandler.obtainMessage(15, device);
                    eventHandler.sendMessage(message);
                }

                @Override
                public void onConnectFailure(BleException exception) {
                    connected = false;
                    dismissProgress();
                    Toast.makeText(context, getResources().getString(R.string.lianjie_shibai),
                            Toast.LENGTH_SHORT).show();
                    LogUtils.log("exception" + exception.getDescription());
                }
            });
        } else {
            if (!progressDialog.isShowing()) {
                showProgress("正在连接");
            }
        }
    }

    private void syncWatchSettings(boolean exist) {
        // Pushes the stored settings to the watch. For a watch that is not the stored one (exist
        // false), the stored values are first reset: phone and message formats off, wrist light
        // on, lightness 1, time format 0. Then the clock, wrist light, brightness and hour unit
        // are sent, and each reply closes the dialog through code 1 or 2, so the first reply
        // closes it.
        showProgress(getResources().getString(R.string.tong_bu_setting));
        if (!exist) {
            PreferenceStore.getInstance(context).setWatchPhoneFormat(false);
            PreferenceStore.getInstance(context).setWatchMessageFormat(false);
            PreferenceStore.getInstance(context).setWatchUpLightState(context, true);
            PreferenceStore.getInstance(context).setWatchUpLightness(context, 1);
            PreferenceStore.getInstance(context).setWatchTimeFormat(0);
        }

        Boolean isLightning = PreferenceStore.getInstance(context).getWatchUpLightState(context);
        int lightness = PreferenceStore.getInstance(context).getWatchUpLightness(context);
        int hour = PreferenceStore.getInstance(context).getWatchTimeFormat();

        watch.setTimeToNew(new SettingCallback(1));
        watch.setWristOnOff(isLightning, new SettingCallback(1));
        watch.setDeviceLight(lightness, new SettingCallback(1));
        // Time format 0 selects the 24-hour unit and any other stored value selects 12-hour.
        if (hour == 0) {
            watch.setHourUnit(HourType.HOUR_24, new SettingCallback(1));
        } else {
            watch.setHourUnit(HourType.HOUR_12, new SettingCallback(1));
        }
    }

    /**
     * Handle watch data
     */
    class DataCallback implements BleCallback {
        /**
         * Handler code for the reply, 12 for battery or 13 for wear time. onSuccess forwards
         * data.toString() under this code; a failure is only logged, so the matching handler case
         * does not run.
         */
        int messageWhat;

        DataCallback(int mWhat) {
            messageWhat = mWhat;
        }

        @Override
        public void onSuccess(Object data, String deviceMac) {
            LogUtils.log(data.toString() + "成功" + "deviceMac ====" + deviceMac);
            String dataString = data.toString();
            Message message = eventHandler.obtainMessage(messageWhat, dataString);
            eventHandler.sendMessage(message);
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            LogUtils.log(exception.toString() + "失败" + "deviceMac ====" + deviceMac);
        }
    }

    /**
     * Handle watch setting response
     */
    class SettingCallback implements BleCallback {
        /**
         * Stored from the constructor. Replies go out as stateOne on success and stateTwo on
         * failure, and a failure also closes the dialog directly.
         */
        int messageWhat;

        SettingCallback(int mType) {
            messageWhat = mType;
        }

        @Override
        public void onSuccess(Object data, String deviceMac) {
            LogUtils.log(data.toString() + "成功" + "deviceMac ====" + deviceMac);
            eventHandler.sendEmptyMessage(stateOne);
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            dismissProgress();
            eventHandler.sendEmptyMessage(stateTwo);
            LogUtils.log(exception.toString() + "失败" + "设备deviceMac ====" + "mType" + deviceMac);
        }
    }

    /**
     * Parse electrick data
     */
    private ElectrickData parseElectrickData(String resultString) {
        // An empty string gives null without calling Gson; any other string is parsed as
        // ElectrickData JSON, and malformed JSON makes Gson throw.
        Type mType = new TypeToken<ElectrickData>() {
        }.getType();
        Gson gson = new Gson();
        ElectrickData result = null;
        if (!"".equals(resultString)) {
            result = gson.fromJson(resultString, mType);
        }
        return result;
    }

    /**
     * Parse wear timing data
     */
    private WearTime parseWearTime(String timeString) {
        // Same pattern for WearTime: an empty string gives null, and any other string is parsed by
        // Gson.
        Type mType = new TypeToken<WearTime>() {
        }.getType();
        Gson gson = new Gson();
        WearTime result = null;
        if (!"".equals(timeString)) {
            result = gson.fromJson(timeString, mType);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Back finishes. Search checks Bluetooth and, on Android 6.0 and later, fine location
        // before scanDevices. Disconnect opens the unbind dialog, and the repair row opens
        // WatchRepairActivity with request code 5556, handled in onActivityResult.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_divicesearch:
                if (!bluetoothAdapter.isEnabled()) {
                    AppUtils.showBluetoothDialog(context);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    scanDevices();
                                } else {
                                    showPermissionDenied(getResources().getString(R.string.address_message));
                                }
                            }
                        });
                    } else {
                        scanDevices();
                    }
                }
                break;
            case R.id.btn_disconnect:
                showUnbindDialog();
                break;
            case R.id.ly_scanqr:
                // bindState comes from updateBindView. 0 (bound and connected): the row does
                // nothing. 1 (bound, not connected): scan for the watch stored at login. 2 (not
                // bound): open the QR scanner and fill watchList in the background at the same
                // time.
                if (bindState == 0) {
                }else if(bindState==1){
                    if (!bluetoothAdapter.isEnabled()) {
                        AppUtils.showBluetoothDialog(context);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        scanForSavedWatch();
                                    } else {
                                        showPermissionDenied(getResources().getString(R.string.address_message));
                                    }
                                }
                            });
                        } else {
                            scanForSavedWatch();
                        }
                    }
                }else if(bindState==2){
                    if (!bluetoothAdapter.isEnabled()) {
                        AppUtils.showBluetoothDialog(context);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Camera for the scanner and location for the BLE scan are asked for
                            // together.
                            PermissionHelper.with(context).permission(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean granted) {
                                    if (granted) {
                                        Intent intent = new Intent(ToothBindActivity.this, BarterCaptureActivity.class);
                                        startActivityForResult(intent, qrRequestCode);
                                        // The background scan starts right after the scanner is
                                        // launched, so watchList can hold the scanned watch by the
                                        // time the result returns.
                                        scanInBackground();
                                    } else {
                                        showPermissionDenied("");
                                    }
                                }
                            });
                        } else {
                            Intent intent = new Intent(this, BarterCaptureActivity.class);
                            startActivityForResult(intent, qrRequestCode);
                            scanInBackground();
                        }
                    }
                }
                break;
            case R.id.all_shbx:
                Intent intent = new Intent(context, WatchRepairActivity.class);
                startActivityForResult(intent, 5556);
                break;
        }
    }

    private void scanForSavedWatch() {
        // Starts an SDK scan from a new thread and, if the stored login MAC shows up, connects
        // through connectAfterScan. targetMac is upper-cased to match the upper-case addresses
        // that scan results report.
        if (scanAllowed) {
            targetMac = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();
            // An empty stored MAC starts nothing.
            if (targetMac.equals("")) {

            } else {
                showProgress("正在搜索该设备");
                watchList.clear();
                deviceAdapter.notifyDataSetChanged();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset on each run; onScanEnd sets it to the last row whose address
                        // equals targetMac.
                        matchedIndex = -1;
                        watch.startScan(new TimeScanCallback(3000, "") {
                            @Override
                            public void onScanEnd() {
                                dismissProgress();
                                // The device handed on is built from targetMac, not taken from the
                                // row; both carry the same address.
                                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(targetMac);
                                for (int i = 0; i < watchList.size(); i++) {
                                    if (watchList.get(i).getDevice().getAddress().equals(targetMac)) {
                                        matchedIndex = i;
                                    }
                                }
                                if (matchedIndex != -1) {
                                    connectAfterScan(device);
                                } else {
                                    // The not-found toast is skipped while connected is true.
                                    if (!connected)
                                        showToast(context, "未搜索到该设备");
                                }

                                watch.stopScan(this);
                            }

                            @Override
                            public void onFilterLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                                boolean reflag = false;
                                for (int i = 0; i < watchList.size(); i++) {
                                    if (watchList.get(i).getDevice().getAddress().equals(device.getAddress())) {
                                        reflag = true;
                                    }
                                }
                                AdvertiseData advertiseData = AdvertiseParser.parse(scanRecord);
                                deviceName = device.getName();
                                if (deviceName == null) {
                                    deviceName = advertiseData.getName();
                                }
                                final String listedName = deviceName;

                                if (reflag == false) {
                                    LogUtils.log("onLeScan() called with: " + "device = [" + device.getName() + "], rssi = [" + rssi + "], scanRecord = [" + scanRecord + "]" + "]" + "scanaddress = [" + device.getAddress() + "]");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (device.getName() != null || listedName != null) {
                                                watchList.add(new SelectWatch(device, rssi, listedName));
                                            }
                                            deviceAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).start();
            }
        }else {
            // While a type 1 event blocks scanning, only the connecting dialog is shown.
            showProgress("正在连接");
        }


    }

    /**
     * Disconnect device
     */
    private void disconnectWatch(String disconnectAddress) {
        // Asks the SDK to drop the link. On success it clears boundDevice and connected, then
        // posts code 3 with null, which its null check skips, and code 10, which shows a toast
        // unless unbindFlag is 1 and posts the server unbind. A failure logs and shows a throttled
        // toast.
        watch.disconnect(disconnectAddress, new BleCallback() {
            @Override
            public void onSuccess(Object data, String deviceMac) {
                LogUtils.log("断开成功");
                boundDevice = null;
                connected = false;
                Message message = eventHandler.obtainMessage(3, null);
                eventHandler.sendMessage(message);
                Message unbindMessage = eventHandler.obtainMessage(10, null);
                eventHandler.sendMessage(unbindMessage);
            }

            @Override
            public void onFailure(BleException exception, String deviceMac) {
                LogUtils.log("断开操作失败,请重试" + exception.toString() + " deviceMac ====" + deviceMac);
                showToastOnce(context, getResources().getString(R.string.duan_kai_cao_zuo_shi_bai));
            }
        });
    }

    private String currentToastText, lastToastText;
    private long lastToastTime = 0;
    private final int toastIntervalMillis = 2000;

    private void showToastOnce(Context context, CharSequence text) {
        // Throttles repeats. A text equal to the last one shown is dropped if it comes within
        // toastIntervalMillis of it; a different text shows at once. E.g. "A" at 0 ms shows, "A"
        // at 1500 ms is dropped and leaves lastToastTime at 0, and "A" at 2100 ms shows again.
        currentToastText = text.toString();
        long currentTime = System.currentTimeMillis();
        if (currentToastText.equals(lastToastText))
            if (currentTime - lastToastTime > toastIntervalMillis) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                lastToastTime = currentTime;
                lastToastText = currentToastText;
            } else {
            }
        else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            lastToastTime = currentTime;
            lastToastText = currentToastText;
        }
    }

    /**
     * Set to 1 by connectAfterScan just before it posts code 15, where it blocks the bind request;
     * case 15 resets it to 0.
     */
    private int pendingBind = 0;

    /**
     * Bind or unbind watch
     */
    private void postWatchAction(final String action) {
        // Sends a bind or an unbind request through the shared RequestQueue, choosing by comparing
        // action with the two URLs. A bind adds the lower-cased currentMac and the name of the
        // watch at selectedIndex to the common parameters; an unbind sends only the common ones.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        if (action.equals(ApiUrls.bundWatchUrl)) {
            lowerMac = currentMac.toLowerCase();
            params.put("mac", lowerMac);
            params.put("name", watchList.get(selectedIndex).getMenuName());
        }
        GsonRequest<StepsSourceInfo> request = new GsonRequest<StepsSourceInfo>(
                action, StepsSourceInfo.class,
                new ResponseCallbacks.SuccessListener<StepsSourceInfo>() {
                    @Override
                    public void onResponse(StepsSourceInfo response) {
                        // Code 10000 counts as success. A successful unbind clears the local bind
                        // (bindType "0", stored MAC emptied, watch message reset), passes the
                        // returned steps source to StepService and LoginData, and redraws the
                        // header. A successful bind stores lowerMac as the login MAC and "1" as
                        // the bind state.
                        if (response.getResult().getCode() == 10000) {
                            if (action.equals(ApiUrls.unbundWatchUrl)) {
                                bindType = "0";
                                PreferenceStore.getInstance(context).saveServiceBindState("0");
                                boundDevice = null;
                                connected = false;
                                if (stepsBinder != null) {
                                    sendStepsSource(stepsBinder, response.getData().getStepsSource());
                                }
                                WatchMessageInfo watchMessageInfo = new WatchMessageInfo();
                                PreferenceStore.getInstance(context).saveWatchMessage(watchMessageInfo);
                                LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                                loginData.setMac("");
                                loginData.setStepsSource(response.getData().getStepsSource());
                                PreferenceStore.getInstance(context).saveLoginData(loginData);
                                // With bindType now "0", updateBindView takes its last branch
                                // whatever the flag, so the header shows unbound and bindState
                                // becomes 2.
                                updateBindView(null, true);


                            } else if (action.equals(ApiUrls.bundWatchUrl)) {
                                bindType = "1";
                                LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                                loginData.setMac(lowerMac);
                                PreferenceStore.getInstance(context).saveLoginData(loginData);
                                PreferenceStore.getInstance(context).saveServiceBindState("1");
                                // connectDevice was set by the connect message, so with bindType
                                // "1" this reaches the connected header: bindState 0 and
                                // unbindAction 0.
                                updateBindView(connectDevice, true);
                            }
                        } else {
                            if (action.equals(ApiUrls.bundWatchUrl)) {
                                // A refused bind shows the server message and, if an address is
                                // recorded, disconnects it with unbindFlag 1, so case 10 skips its
                                // success toast and posts the unbind.
                                showErrorDialog(response.getResult().getMsg());
                                /**
                                 * 断开流程
                                 * */
                                if (macAddress != null && !macAddress.equals("")) {
                                    unbindFlag = 1;
                                    disconnectWatch(macAddress);
                                }
                            } else {
                                showToast(context, response.getResult().getMsg());
                            }
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // Transport errors only show the error message; no state changes.
                        showToast(context, error.getMessage());
                    }
                }, params, context);
        requestQueue.add(request);
    }

    private CommonDialog unbindDialog;
    /**
     * 1 while a disconnect follows a refused bind; case 10 reads it and resets it to 0.
     */
    private int unbindFlag = 0;

    /**
     * Show unbind dialog
     */
    private void showUnbindDialog() {
        // Builds a new confirm dialog on each call. On confirm, unbindAction 0 (connected)
        // disconnects the stored MAC, upper-cased, and lets case 10 post the unbind; unbindAction
        // 1 (not connected) posts the unbind directly. unbindAction changes only while bindType is
        // "1".
        unbindDialog = new CommonDialog(context, getResources().getString(R.string.remind), 2,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        if (unbindAction == 0) {
                            String macAddressatDisconnected = PreferenceStore.getInstance(context)
                                    .getLoginData().getMac();
                            if (macAddressatDisconnected != null) {
                                disconnectWatch(macAddressatDisconnected.toUpperCase());
                            }
                        } else if (unbindAction == 1) {
                            postWatchAction(ApiUrls.unbundWatchUrl);
                        }
                    }
                });
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        tv.setText(getResources().getString(R.string.unbind_message));
        unbindDialog.addContentView(tv);
        unbindDialog.show();
    }

    /**
     * Show error dialog
     */
    private void showErrorDialog(String message) {
        // Shows the server message in a dialog whose listeners do nothing; it is kept in
        // warnDialog so onDestroy can close it.
        warnDialog = new CommonDialog(context, getResources().getString(R.string.remind), 1,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        tv.setText(message);
        warnDialog.addContentView(tv);
        warnDialog.show();
    }

    /**
     * Update bind view
     */
    private void updateBindView(BluetoothDevice device, boolean isExist) {
        // Maps bindType and the link flag to one of three headers and records bindState and
        // unbindAction. E.g. bindType "1", device present, isExist true gives bindState 0 and
        // unbindAction 0, with the name from the stored watch message. bindType "1", isExist false
        // gives 1 and 1, with the stored watch name. Any other bindType gives bindState 2 and
        // hides the bottom layout.
        if (isExist && bindType.equals("1")) {
            unbindAction = 0;
        } else if (!isExist && bindType.equals("1")) {
            unbindAction = 1;
        }
        // A true isExist with a null device still lands in the bound-not-connected branch, even
        // though unbindAction is already set to 0 above.
        if (device != null && isExist && bindType.equals("1")) {
            bandStateImage.setVisibility(View.GONE);
            WatchMessageInfo watchMessageInfo = PreferenceStore.getInstance(context).getWatchMessage();
            if (watchMessageInfo != null) {
                String bandName = watchMessageInfo.getWatchName();
                if (bandName != null) {
                    bandNameView.setText(bandName);
                }
            }
            bandStateView.setText(getResources().getString(R.string.yi_bind_lian_jie_she_bei));
            bottomLayout.setVisibility(View.VISIBLE);
            deviceAdapter.notifyDataSetChanged();
            bindState = 0;
        } else if (bindType.equals("1")) {
            bandStateImage.setVisibility(View.GONE);
            String machineName = PreferenceStore.getInstance(context).getWatchName(context);
            if (machineName != null) {
                bandNameView.setText(machineName);
            }
            bandStateView.setText(getResources().getString(R.string.click_lian_jie_she_bei));
            bottomLayout.setVisibility(View.VISIBLE);
            deviceAdapter.notifyDataSetChanged();
            bindState = 1;
        } else {
            bandStateView.setText(getResources().getString(R.string.wei_bind));
            bandStateImage.setVisibility(View.VISIBLE);
            bandNameView.setText("");
            bindState = 2;
            bottomLayout.setVisibility(View.GONE);
        }
        LogUtils.log("type11" + bindType + "---device:" + device + "---connect:" + isExist);
    }

    private boolean isValidMacAddress(String address) {
        // Accepts six colon-separated pairs of hex digits in either case, e.g. "AA:BB:CC:11:22:33"
        // or "aa:bb:cc:11:22:33". Null or empty returns false.
        if (address != null && !address.equals("")) {
            String pattern = "[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]:[A-Fa-f0-9][A-Fa-f0-9]";
            // matches needs the whole string to fit the pattern, so an address with spaces around
            // it or with dash separators fails.
            return address.matches(pattern);
        } else {
            return false;
        }
    }

    /**
     * Any message sent to handler starts a full scanDevices; returning false lets the Handler's
     * own handleMessage run afterwards too.
     */
    private Handler.Callback hlistener = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            scanDevices();
            return false;
        }
    };
    Handler handler = new Handler(hlistener);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a QR result with a valid MAC, each watchList row with that address starts
        // connectDevice and becomes selectedIndex; an invalid text or no matching row shows the
        // not-found toast. The repair branch below handles request code 5556.
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner returns qrResultCode (RESULT_OK) and puts the scanned text under
        // "codedContent".
        if (resultCode == qrResultCode) {
            if (requestCode == qrRequestCode) {
                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                Bundle bundle = data.getExtras();
                String macAddress = bundle.getString("codedContent");
                if (isValidMacAddress(macAddress)) {
                    // getRemoteDevice takes only upper-case addresses.
                    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress.toUpperCase());
                    if (device != null) {
                        String modelName = null;
                        String scanAddress = device.getAddress();
                        // The loop does not stop at the first match, so connectDevice runs once
                        // for each row with that address.
                        for (int i = 0; i < watchList.size(); i++) {
                            if (watchList.get(i).getDevice().getAddress().equals(scanAddress)) {
                                modelName = watchList.get(i).getMenuName();
                                connectDevice(device);
                                // Case 3 and the bind request name the watch at selectedIndex.
                                selectedIndex = i;
                            }
                        }
                        if (modelName == null) {
                            showToastOnce(context, getResources().getString(R.string.no_find_set) + "！");
                        }
                    } else {
                        showToastOnce(context, getResources().getString(R.string.no_find_set) + "！");
                    }
                } else {
                    showToastOnce(context, getResources().getString(R.string.no_find_set) + "!");
                }
            }
        } else if (requestCode == 5556) {
            // Reached only when resultCode is not RESULT_OK; a 5556 result from
            // WatchRepairActivity disconnects the stored MAC and redraws the header.
            if (resultCode == 5556) {
                String macAddressatDisconnected = PreferenceStore.getInstance(context)
                        .getLoginData().getMac();
                if (macAddressatDisconnected != null) {
                    macAddressatDisconnected = macAddressatDisconnected.toUpperCase();
                    disconnectWatch(macAddressatDisconnected);
                    // The header is redrawn from the SDK state right away, without waiting for
                    // disconnectWatch's callback; code 10 later clears the stored watch.
                    if ("".equals(macAddressatDisconnected) || macAddressatDisconnected == null || !bluetoothAdapter.isEnabled()) {
                        updateBindView(null, false);
                    } else {
                        boundDevice = watch.getDevice(macAddressatDisconnected);
                        BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(macAddressatDisconnected);
                        if (boundDevice != null && bluetoothLeDevice != null) {
                            connected = watch.isConnect(bluetoothLeDevice);
                            updateBindView(boundDevice, connected);

                        } else {
                            updateBindView(boundDevice, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 0 bound and connected, 1 bound but not connected, 2 not bound. Set only by updateBindView,
     * which initViews calls, and read by the QR row click.
     */
    private int bindState;

    @Override
    public void onDestroy() {
        // Unbinds StepService only if binding succeeded, and closes any dialog still showing so no
        // window outlives the activity. EventBus is unregistered before the superclass call.
        if (serviceBound) {
            unbindService(stepServiceConnection);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (warnDialog != null && warnDialog.isShowing()) {
            warnDialog.dismiss();
        }
        if (unbindDialog != null && unbindDialog.isShowing()) {
            unbindDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean isSameMac(String loginMac, String itemMac) {
        // True when itemMac equals loginMac either as stored or trimmed and upper-cased; an empty
        // loginMac gives false. E.g. loginMac " aa:bb:cc:dd:ee:ff" and itemMac "AA:BB:CC:DD:EE:FF"
        // match through the second comparison.
        if (!"".equals(loginMac)) {
            String upperMac = loginMac.trim().toUpperCase();
            if (itemMac.equals(loginMac)) {
                return true;
            } else {
                if (itemMac.equals(upperMac)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }
}
