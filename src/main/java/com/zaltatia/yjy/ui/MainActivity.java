/*
 * Main screen: a four-tab bottom bar switches fragments, and the screen also links a paired
 * Bluetooth watch to a step-counting background service. onCreate builds the tabs, shows the home
 * fragment, fetches a server notice and starts and binds the services. onStart reads the saved
 * watch MAC and, if Bluetooth is on, either asks an already connected watch for sport data or runs
 * a 5-second scan and connects to the matching device. Watch callbacks post messages to a
 * main-thread Handler, which stores steps and wear time in PreferenceStore and forwards steps to
 * the bound service through a Messenger.
 */
package com.zaltatia.yjy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.zaltatia.yjy.ui.activity.BaseActivity;
import com.zaltatia.yjy.ui.activity.WebActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.BluetoothReceiver;
import com.zaltatia.yjy.ui.broadcastReseiver.GuardService;
import com.zaltatia.yjy.ui.broadcastReseiver.JobSchedulerService;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;
import com.zaltatia.yjy.ui.entity.LanguageBean;
import com.zaltatia.yjy.ui.entity.MainNotificationInfo;
import com.zaltatia.yjy.ui.entity.NoticeInfo;
import com.zaltatia.yjy.ui.entity.SelectWatch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.bean.Sport;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleConnectCallback;
import com.lorretra.sdk.callback.BleNotifyListener;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.scan.TimeScanCallback;
import com.lorretra.sdk.type.InfoType;
import com.zhy.autolayout.AutoLinearLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.MainFragment;
import unnamed.MineFragment;
import unnamed.ServiceFragment;
import unnamed.ShoppingCartFragment;
import unnamed.ActivityRegistry;
import unnamed.AdvertiseData;
import unnamed.AdvertiseParser;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.PermissionCallback;
import unnamed.DateUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    /**
     * 主页面底部导航栏
     */
    private BottomNavigationBar mainTab;
    /**
     * 主页Fragment
     */
    private MainFragment homeFragment;
    /**
     * 购物车
     */
    private ShoppingCartFragment cartFragment;
    /**
     * 网上客服
     */
    private ServiceFragment serviceFragment;
    /**
     * 我的超值购
     */
    private MineFragment mineFragment;
    /**
     * fragment管理类
     */
    private FragmentManager fragmentManager;

    /**
     * 为true时按返回键只提示,再按一次才退出
     */
    private boolean backPressArmed;
    /**
     * Dot badge built in initBottomNavigation; initData shows it when PreferenceStore reports a
     * new announcement or notice and hides it otherwise.
     */
    private ShapeBadgeItem badgeItem;
    //传到后台的步数
    private int step;
    // 自定义广播接收者
    private BluetoothReceiver bluetoothReceiver;
    /**
     * 蓝牙适配器
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * MAC of the paired watch from the login data, upper-cased before use because onScanEnd
     * matches it against scanned addresses with a case-sensitive equals.
     */
    private String watchMac;
    private BluetoothDevice bluetoothDevice;
    private Watch watch;
    /**
     * Set from watch.isConnect in connectToWatch, set to true by a successful connectDevice, and
     * set to false when Bluetooth is off.
     */
    private boolean watchConnected;
    /**
     * Login username read in onCreate; each step record saved to PreferenceStore is stored under
     * it.
     */
    private String username;
    /**
     * Fields are set here rather than at their declarations. The anonymous connection, listener
     * and handler read serviceBinder, context and handler when they run, not when they are
     * created, so those values only need to exist before the first callback.
     */
    public MainActivity(){
        this.backPressArmed = true;
        this.serviceBound = false;
        this.stepsRequestCode = 4;
        this.wearRequestCode = 6;
        this.step = 0;
        this.selectWatches = new ArrayList<>();
        this.scanDelaySeconds = 12;
        // On bind, keeps the binder and sends the steps-source setting to the service at once.
        // That message must go first, because later step reports reuse this binder and only go out
        // while it is non-null.
        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                MainActivity.this.serviceBinder = iBinder;
                MainActivity.this.sendStepsSource();
            }

            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        // Watch push notifications for sport data are turned into what=1 messages. The payload's
        // string form is parsed as Sport JSON on the main thread, the same path as a direct
        // sport-info request.
        this.sportListener = new BleNotifyListener() {
            public void onNotify(Object uuid, String deviceMac) {
                LogUtils.log(uuid.toString() + "成功deviceMac ====" + deviceMac);
                Message msg = MainActivity.this.handler.obtainMessage(1, uuid.toString());
                MainActivity.this.handler.sendMessage(msg);
            }
        };
        // The no-argument Handler binds to the looper of the thread that builds the activity,
        // which is the main thread, so storage and service calls below run there. Its what codes
        // match the request codes given to BleResultCallback.
        this.handler = new Handler() {
           @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sport JSON: the step count becomes the current step value and is saved under
                    // today's date and the username.
                    case 1:// Sport
                        String json = msg.obj.toString();
                        Sport sport = parseSport(json);
                        MainActivity.this.step = sport.getStep();
                        Log.e("步数步数", "handleMessage: " + MainActivity.this.step);
                        String date = DateUtil.getCurrentDate();
                        PreferenceStore.getInstance(MainActivity.this.context).saveWatchSteps(MainActivity.this.step, date, MainActivity.this.username);
                        // Steps go to the service only once onServiceConnected has supplied a
                        // binder. Readings that arrive earlier are saved locally but not
                        // forwarded.
                        if (MainActivity.this.serviceBinder != null) {
                            MainActivity.this.reportStepsToService(MainActivity.this.serviceBinder, MainActivity.this.step);
                            break;
                        }
                        break;
                    // Wear-time JSON, the reply to the request made in reportStepsToService, is
                    // saved with today's date.
                    case 3:// WearTime
                        String wearTimeJson = msg.obj.toString();
                        long weartime = MainActivity.this.parseWearTime(wearTimeJson).getWearTime();
                        String nowtime = DateUtil.getCurrentDate();
                        PreferenceStore.getInstance(MainActivity.this.context).saveWatchTime(weartime,nowtime);
                        break;
                }
            }
        };
    }

    BleNotifyListener sportListener;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Set to this in onCreate. Callbacks, PreferenceStore calls and dialogs use it, so none of
     * them may run before onCreate.
     */
    private Context context;
    /**
     * Null until onServiceConnected. onServiceDisconnected does not clear it.
     */
    private IBinder serviceBinder;
    private Messenger messenger;
    private boolean serviceBound;
    private ServiceConnection serviceConnection;
    /**
     * Devices found by the current scan. The scan thread, BLE callbacks and UI-thread runnables
     * all touch it, so each access locks on the list itself. Each address appears at most once.
     */
    private List<SelectWatch> selectWatches;
    private final int wearRequestCode;
    private final int scanDelaySeconds;
    private Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On API 21 and above the layout extends under a transparent status bar. The window must
        // draw system bar backgrounds for setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        context=this;
        // Assumes login data already exists; getLoginData().getBase() is chained without null
        // checks.
        username = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();
        watch = Watch.getInstance(this);
        //获取默认的蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        ActivityRegistry.register(this, "MainActivity");
        //获取在Application中创建的请求队列
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // initData() relies on context, set above. initBottomNavigation() runs inside it before
        // showHomeFragment(), because that step creates fragmentManager and badgeItem.
        initData();
        checkUpdate(context, false, 12);
        // The isRegistered check guards against registering twice, which EventBus rejects.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(this);
        }
        // The services start before the Bluetooth receiver and the permission request.
        // onServiceConnected comes later, asynchronously.
        startBackgroundServices();
        registerBluetoothReceiver();
        requestStoragePermission();
    }

    private void registerBluetoothReceiver() {
        this.bluetoothReceiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        // Listens for adapter on/off changes and for ACL links to devices connecting and dropping.
        // BluetoothReceiver handles these, and onDestroy unregisters it.
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        registerReceiver(this.bluetoothReceiver, filter);
    }

    private void startBackgroundServices() {
        Intent stepService = new Intent(this, StepService.class);
        stepService.putExtra("username", PreferenceStore.getInstance(this).getLoginData().getBase().getUsername());
        // Binding with BIND_AUTO_CREATE and also calling startService keeps the step service
        // running after onDestroy unbinds. serviceBound records whether bindService succeeded, so
        // onDestroy only unbinds when it did.
        this.serviceBound = bindService(stepService, this.serviceConnection, Context.BIND_AUTO_CREATE);
        startService(stepService);
        Intent guardService = new Intent(this, GuardService.class);
        guardService.putExtra("username", PreferenceStore.getInstance(this).getLoginData().getBase().getUsername());
        startService(guardService);
        // The job scheduler service is started only on API 21 and above. The other two services
        // start on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(new Intent(this, JobSchedulerService.class));
        }
    }

    private void requestStoragePermission() {
        // Runtime permission prompts exist only from API 23. On older versions storage access is
        // granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
                public void onResult(boolean granted) {
                    if (!granted) {
                        MainActivity.this.showPermissionDenied("读写");
                    }
                }
            });
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments the system re-attaches, for example after recreate(), are assigned back to the
        // matching field here. The tab logic then shows these instances instead of adding
        // duplicates.
        if (this.homeFragment == null && (fragment instanceof MainFragment)) {
            this.homeFragment = (MainFragment) fragment;
        } else if (this.mineFragment == null && (fragment instanceof ShoppingCartFragment)) {
            this.cartFragment = (ShoppingCartFragment) fragment;
        } else if (this.serviceFragment == null && (fragment instanceof ServiceFragment)) {
            this.serviceFragment = (ServiceFragment) fragment;
        } else if (this.mineFragment == null && (fragment instanceof MineFragment)) {
            this.mineFragment = (MineFragment) fragment;
        }
        super.onAttachFragment(fragment);
    }

    @Subscribe
    public void onEvent(LanguageBean languageBean) {
        // A language change rebuilds the activity so new resources load. The back-to-main flag
        // then moves the bar to the home tab.
        if (languageBean.isChoose()) {
            recreate();
        }
        LogUtils.log("isBackmain" + languageBean.isBackmain());
        if (languageBean.isBackmain()) {
            resetToHomeTab();
        }
    }

    @Override
    public void onStart() {
        // Runs on each start, so returning to the screen re-checks the watch. With no saved MAC
        // (null or empty) or with Bluetooth off, no connection is tried.
        watchMac = PreferenceStore.getInstance(context).getLoginData().getMac();
        //检查蓝牙可用性
        if (watchMac != null&&!watchMac.equals("")) {
            watchMac = watchMac.toUpperCase();
            if (bluetoothAdapter.isEnabled()) {
                // Calls clearUserData on the store right before connecting.
                PreferenceStore.getInstance(context).clearUserData(context);
                connectToWatch();
            }
        }
        super.onStart();
    }
    private void connectToWatch(){
        // Reads the MAC again from login data instead of using the field set in onStart, so a
        // saved MAC is required here.
        watchMac = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();
        //检查蓝牙可用性
        if (bluetoothAdapter.isEnabled()) {
            //根据mac得到蓝牙设备
            bluetoothDevice = watch.getDevice(watchMac);
            // If the SDK has no BluetoothDevice for the MAC, nothing happens: no scan is started
            // and watchConnected keeps its old value.
            if (bluetoothDevice != null) {
                //根据蓝牙设备Mac地址得到蓝牙设备对象
                BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(watchMac);
                if (bluetoothLeDevice != null) {
                    //检查蓝牙连接状态
                    watchConnected = watch.isConnect(bluetoothLeDevice);
                    // Connected: register the push listener, then request current sport info with
                    // code 1, which the handler parses as Sport. Not connected: fall back to
                    // scanning.
                    if (watchConnected) {
                        //设置运动数据监听
                        watch.setSportNotifyListener(sportListener);
                        //获取手表当前信息
                        watch.getSportInfo(InfoType.CURRENT_INFO, new BleResultCallback(1));
                    } else {
                        //扫描设备
                        scanForWatches();
                    }
                } else {
                    scanForWatches();
                }
            }
        } else {
            watchConnected = false;
        }
    }

    private void scanForWatches() {
            // The scan runs from a new thread. Clearing the list first means matches come only
            // from this scan.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (selectWatches) {
                        selectWatches.clear();
                    }
                    // The timed scan stops itself after 5000 ms and then calls onScanEnd. Results
                    // arrive through onFilterLeScan in the meantime.
                    watch.startScan(new TimeScanCallback(5000, "") {
                        @Override
                        public void onScanEnd() {
                            // The list holds each address once, so at most one device matches
                            // watchMac and at most one connect starts. If none matched, the scan
                            // simply ends with no retry.
                            watch.stopScan(this);
                            synchronized (selectWatches) {
                                for (int i = 0; i < selectWatches.size(); i++) {
                                    if (watchMac.equals(selectWatches.get(i).getDevice().getAddress())) {
                                        connectDevice(selectWatches.get(i).getDevice());

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFilterLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
                            // This first duplicate check is done under the lock. A device already
                            // listed is skipped before parsing is logged and posted.
                            boolean alreadyListed = false;
                            synchronized (selectWatches) {
                                for (int i = 0; i < selectWatches.size(); i++) {
                                    if (selectWatches.get(i).getDevice().getAddress().equals(device.getAddress())) {
                                        alreadyListed = true;
                                    }
                                }
                            }
                            // If the system gives no device name, the name is taken from the
                            // parsed advertisement record.
                            AdvertiseData advertiseData = AdvertiseParser.parse(scanRecord);
                            String deviceName = device.getName();
                            if (deviceName == null) {
                                deviceName = advertiseData.getName();
                            }
                            final String scanName = deviceName;
                            if (!alreadyListed) {
                                LogUtils.log("onLeScan() called with: device = [" + device.getName() + "], rssi = [" + rssi + "], scanRecord = [" + scanRecord + "]");

                                MainActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Only devices named exactly "SVC" are kept. The address
                                        // is checked again under the lock because several posted
                                        // runnables for the same device can be queued before any
                                        // of them adds it.
                                        if ((device.getName() != null|| scanName != null) && scanName.equals("SVC")) {
                                            synchronized (selectWatches) {
                                                for (int i = 0; i < selectWatches.size(); i++) {
                                                    if (selectWatches.get(i).getDevice().getAddress().equals(device.getAddress())) {
                                                        return;
                                                    }
                                                }
                                                selectWatches.add(new SelectWatch(device, rssi, scanName));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }).start();
        }

    private String deviceName;

    /**
     * Sends a successful BLE reply to the handler with requestCode as msg.what, so 1 is parsed as
     * Sport and 3 as WearTime. A code the handler has no case for is dropped.
     */
    class BleResultCallback implements BleCallback {
        int requestCode;

        BleResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public void onSuccess(Object successMsg, String deviceMac) {
            LogUtils.log(successMsg.toString() + "成功deviceMac ====" + deviceMac);
            Message msg = MainActivity.this.handler.obtainMessage(requestCode, successMsg.toString());
            MainActivity.this.handler.sendMessage(msg);
        }

        /**
         * Failures are only logged. No retry and no message is sent, so that reading is skipped.
         */
        public void onFailure(BleException e, String deviceMac) {
            LogUtils.log(e.toString() + "失败deviceMac ====" + deviceMac);
        }
    }
    /**
     * An empty string gives null, and anything else goes to Gson. The handler calls getWearTime on
     * the result directly.
     */
    private WearTime parseWearTime(String json) {
        Type type = new TypeToken<WearTime>() {}.getType();
        Gson gson = new Gson();
        return !"".equals(json) ? (WearTime) gson.fromJson(json, type) : null;
    }
    /**
     * Sends what=3 carrying the user's steps-source setting. A RemoteException, raised when the
     * service process is gone, is printed and ignored.
     */
    private void sendStepsSource() {
        this.messenger = new Messenger(this.serviceBinder);
        Message msg = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putString("stepsSource", PreferenceStore.getInstance(this).getLoginData().getStepsSource());
        msg.setData(bundle);
        try {
            this.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the steps again under today's date, asks the watch for current wear time (answered
     * through handler case 3), then sends the count to the service as what=4 with key
     * "watchsteps". Each sport update therefore also starts a wear-time request.
     */
    private void reportStepsToService(IBinder serviceBinder, int steps) {
        String nowDate = DateUtil.getCurrentDate();
        PreferenceStore.getInstance(this.context).saveWatchSteps(steps, nowDate,username);
        this.watch.getWearTime(InfoType.CURRENT_INFO, new BleResultCallback(3));
        this.messenger = new Messenger(serviceBinder);
        Message msg = Message.obtain(null, 4);
        Bundle bundle = new Bundle();
        bundle.putInt("watchsteps", steps);
        msg.setData(bundle);
        try {
            this.messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same empty-string rule as parseWearTime: "" gives null, and any other text is parsed by Gson
     * into Sport.
     */
    private Sport parseSport(String json) {
        Type type = new TypeToken<Sport>() {
        }.getType();
        Gson gson = new Gson();
        return !"".equals(json) ? (Sport) gson.fromJson(json, type) : null;
    }

    /**
     * On success the address is saved, the push listener is registered, and current sport info is
     * requested with code 1. The same steps are taken in connectToWatch when the watch is already
     * linked. A failed connect does nothing, and the next onStart tries again.
     */
    private void connectDevice(BluetoothDevice device) {
        this.watch.connect(device, true, new BleConnectCallback() {
            public void onConnectSuccess() {
                watchConnected = true;
                PreferenceStore.getInstance(context).saveWatchAddress(context, device.getAddress());
                watch.setSportNotifyListener(sportListener);
                watch.getSportInfo(InfoType.CURRENT_INFO, new BleResultCallback(1));
            }

            public void onConnectFailure(BleException e) {
            }
        });
    }
    RequestQueue requestQueue;
    private final int stepsRequestCode;

    /**
     * 初始化数据
     */
    public void initData() {
        // Order matters: initBottomNavigation creates fragmentManager and badgeItem, which
        // showHomeFragment and the badge step below then use.
        CurrentApplication.setJPushTags();
        //初始化底部导航栏
        initBottomNavigation();
        //默认显示首页
        showHomeFragment();
        // Either flag (new announcement or new notice) being set is enough to show the badge.
        boolean isAnus = PreferenceStore.getInstance(context.getApplicationContext()).isNewAnus();
        boolean isNotice = PreferenceStore.getInstance(context.getApplicationContext()).isNewNotice();
        if (isAnus || isNotice) {
            badgeItem.show();
        } else {
            badgeItem.hide();
        }
        //实例化Intent过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("0");
        intentFilter.addAction("1");
        // The notice request is sent asynchronously. Its dialog appears whenever the response
        // arrives.
        requestNotice();
    }

    /**
     * 请求通知
     *
     */
    private void requestNotice() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<MainNotificationInfo> noticeRequest = new GsonRequest<>(ApiUrls.customerNoticeUrl, MainNotificationInfo.class, new ResponseCallbacks.SuccessListener<MainNotificationInfo>() {
            @Override
            public void onResponse(MainNotificationInfo response) {
                // 10000 is the success code checked in the result. For any other code the server's
                // message is shown as a toast.
                if (response.getResult().getCode() == 10000) {
                    NoticeInfo noticeInfo = response.getData().getNoticeInfo();
                    // When the response has no notice info, the notice fields keep their earlier
                    // values. A previous notice with show set to "1" would then be shown again.
                    if (noticeInfo != null) {
                        noticeType = noticeInfo.getType();
                        noticeContent = noticeInfo.getContent();
                        noticeShow = noticeInfo.getShow();
                        noticeUrl = noticeInfo.getUrl();
                    }
                    // The dialog opens only when the show flag is exactly "1". A null flag fails
                    // this check safely.
                    if ("1".equals(noticeShow)) {
                        showNoticeDialog();
                    }
                } else {
                    Toast.makeText(context, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            // Network errors are ignored, so with no response no dialog and no toast appear.
            @Override
            public void onErrorResponse(RequestError error) {
            }
        }, params, context);
        requestQueue.add(noticeRequest);
    }

    /**
     * 显示通知
     */
    private void showNoticeDialog() {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_main_inform, null);
        AutoLinearLayout ll_no_goweb;
        AutoLinearLayout ll_need_goweb;
        TextView tv_dialog_message;
            ll_no_goweb = (AutoLinearLayout) inflate.findViewById(R.id.ll_no_goweb);
            ll_need_goweb = (AutoLinearLayout) inflate.findViewById(R.id.ll_need_goweb);
            tv_dialog_message = (TextView) inflate.findViewById(R.id.tv_dialog_message);

        // Type "1" shows the button row with a web-link action and type "0" shows the plain row.
        // Any other value leaves the visibilities from the layout as they are.
        if (noticeType.equals("1")) {
            ll_need_goweb.setVisibility(View.VISIBLE);
            ll_no_goweb.setVisibility(View.GONE);
        } else if (noticeType.equals("0")) {
            ll_need_goweb.setVisibility(View.GONE);
            ll_no_goweb.setVisibility(View.VISIBLE);
        }
        // Full-width spaces indent the first line of the notice text.
        tv_dialog_message.setText("　　" + noticeContent);
        // The dialog is shown before its window content is replaced with the inflated layout.
        // Outside touches cannot dismiss it, so one of the three buttons must close it.
        Dialog dialog = new Dialog(context, R.style.DialgStyle);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(inflate);
        ((ImageView) inflate.findViewById(R.id.iv_dialog_qx)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close button: dismiss without opening anything.
                dialog.dismiss();
            }
        });
        ((ImageView) inflate.findViewById(R.id.iv_dialog_qr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link button: open the notice URL in WebActivity, then dismiss.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", noticeUrl);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        ((ImageView) inflate.findViewById(R.id.iv_dialog_queren)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm button in the plain layout: only dismisses.
                dialog.dismiss();
            }
        });
    }

    private String noticeContent;
    private String noticeType;
    private String noticeShow;
    private String noticeUrl;

    /**
     * 初始化底部导航栏
     */
    public void initBottomNavigation() {
        // Fixed 20×20 px oval badge. Because hide-on-select is off, it stays visible when its tab
        // is chosen.
        badgeItem = new ShapeBadgeItem();
        badgeItem.setHideOnSelect(false).setShapeColorResource(R.color.quick_pay_money).setSizeInPixels(20,20).setShape(ShapeBadgeItem.SHAPE_OVAL);
        mainTab = (BottomNavigationBar) findViewById(R.id.main_tab);
        mainTab.setMode(BottomNavigationBar.MODE_FIXED);
        mainTab.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        mainTab.setBarBackgroundColor(android.R.color.white);
        // Tab positions are 0 home, 1 cart, 2 service, 3 mine, and onTabSelected's cases depend on
        // this order. Position 0 starts selected.
        mainTab.addItem(new BottomNavigationItem(R.mipmap.gb_sy_h, R.string.main_tab).setInactiveIcon(getResources().getDrawable(R.mipmap.gb_sy)).setActiveColorResource(R.color.tab_text)).addItem(new BottomNavigationItem(R.mipmap.gb_gwc_h, R.string.shoppingcart).setInactiveIcon(getResources().getDrawable(R.mipmap.gb_gwc)).setActiveColorResource(R.color.tab_text)).addItem(new BottomNavigationItem(R.mipmap.gb_nav_kf_h, R.string.main_service).setInactiveIcon(getResources().getDrawable(R.mipmap.gb_kf)).setActiveColorResource(R.color.tab_text)).addItem(new BottomNavigationItem(R.mipmap.gb_nav_wd_h, R.string.main_mine).setInactiveIcon(getResources().getDrawable(R.mipmap.gb_wd)).setActiveColorResource(R.color.tab_text)).setFirstSelectedPosition(0).setActiveColor(R.color.colorPrimary).setActiveColor("#ECECEC").setActiveColor(R.color.tab_text).setInActiveColor(R.color.tab_text_unselect).initialise();
        // From here on, tab changes call this activity's OnTabSelectedListener methods.
        mainTab.setTabSelectedListener(this);
        fragmentManager = getSupportFragmentManager();
        //隐藏所有Fragment
        hideAllFragments(fragmentManager.beginTransaction());
    }

    /**
     * Selects a tab through the bar, so the bar's listener handles the fragment switch.
     */
    public void selectBottomTab(int position) {
        mainTab.selectTab(position);
    }

    /**
     * 显示主页Fragment
     */
    private void showHomeFragment() {
        // Called from onCreate, where a plain commit is allowed because the state has not been
        // saved yet. A home fragment re-attached by onAttachFragment is shown instead of being
        // added again.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideAllFragments(transaction);
        if (homeFragment == null) {
            homeFragment = new MainFragment();
            transaction.add(R.id.ll_content, homeFragment).commit();
        } else {
            transaction.show(homeFragment).commit();
        }
    }

    /**
     * 返回到主页面首页
     */
    private void resetToHomeTab() {
        // Moves the bar to position 0 so the home fragment is shown.
        mainTab.selectTab(0);
    }

    @Override
    public void onTabSelected(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideAllFragments(transaction);
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                    transaction.add(R.id.ll_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                //删除购物车
                hideCartFragment(transaction);
                hideMineFragment(transaction);
                break;
            case 1:
                //购物车
                if (cartFragment == null) {
                    cartFragment = new ShoppingCartFragment();
                    transaction.add(R.id.ll_content, cartFragment);
                } else {
                    transaction.show(cartFragment);
                    // An existing cart instance is shown and told to reload its contents.
                    cartFragment.reloadCart();
                }
                hideMineFragment(transaction);
                break;
            case 2:
                //网上客服
                if (serviceFragment == null) {
                    serviceFragment = new ServiceFragment();
                    transaction.add(R.id.ll_content, serviceFragment);
                } else {
                    transaction.show(serviceFragment);
                }
                //删除购物车
                hideCartFragment(transaction);
                hideMineFragment(transaction);
                break;
            case 3:
                //我的超值购
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.ll_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                hideCartFragment(transaction);
                break;
        }
        // commitAllowingStateLoss does not throw when a tab change arrives after the state has
        // been saved. The cost is that this change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 删除购物车Fragment
     */
    private void hideCartFragment(FragmentTransaction transaction) {
        // The cart is hidden and removed in the same transaction, and its field is nulled so the
        // next showing creates a new ShoppingCartFragment.
        if (cartFragment != null) {
            transaction.hide(cartFragment);
            transaction.remove(cartFragment);
            cartFragment = null;
        }
    }

    /**
     * 删除我的超值购Fragment
     */
    private void hideMineFragment(FragmentTransaction transaction) {
        // Same as hideCartFragment, for the mine fragment: removed and nulled, so it is rebuilt on
        // next use.
        if (mineFragment != null) {
            transaction.hide(mineFragment);
            transaction.remove(mineFragment);
            mineFragment = null;
        }
    }

    @Override
    public void onTabUnselected(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                if (homeFragment != null) {
                    transaction.hide(homeFragment);
                }
                break;
            case 1:
                hideCartFragment(transaction);
                break;
            case 2:
                //网上客服
                if (serviceFragment != null) {
                    transaction.hide(serviceFragment);
                }
                break;
            case 3:
                hideMineFragment(transaction);
                break;
        }
    }

    @Override
    public void onTabReselected(int position) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backPressArmed) {
                showToast(this, "再按一次退出超值购");
                backPressArmed = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                            backPressArmed = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                ActivityRegistry.finishActivity("LoginActivity");
                this.finish();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    resetToHomeTab();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate registered: the EventBus subscription, the Bluetooth receiver and
        // the service binding (only if bindService succeeded). The started services keep running.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(this.bluetoothReceiver);
        if (this.serviceBound) {
            unbindService(this.serviceConnection);
        }
        // Sets the first-go-overflow flag in PreferenceStore when the screen is destroyed.
        PreferenceStore.getInstance(context).setFirstGoOverflow(true);
        super.onDestroy();
    }
    /**
     * 隐藏所有的Fragment
     *
     * @param transaction FragmentTransaction
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Switches to the mine fragment directly, then moves the bar highlight to position 3 to match.
     */
    public void showMineTab() {
        onTabSelected(3);
        selectBottomTab(3);
    }
}
