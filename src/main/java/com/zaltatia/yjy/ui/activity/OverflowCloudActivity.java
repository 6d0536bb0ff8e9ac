/*
 * Shows a user's asset balances, daily contribution values and watch step data, and keeps them in
 * step with a server, a wearable watch and a background step service. Creation binds and starts
 * the step service, builds the views and fires the index request. That request's success fills the
 * views, then chains into the contribution request, which reconciles locally stored contribution
 * counts with the server's counts and may submit them. Watch readings arrive through BLE callbacks
 * that post to stepHandler, which parses the JSON, forwards steps to the service by Messenger and
 * uploads through the pager adapter. A background thread reloads the index when the clock hour
 * wraps, and onDestroy stops it.
 */
package com.zaltatia.yjy.ui.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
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
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.BiaoYuBean;
import com.zaltatia.yjy.ui.entity.ContributionCommitList;
import com.zaltatia.yjy.ui.entity.ContributionData;
import com.zaltatia.yjy.ui.entity.ContributionInfo;
import com.zaltatia.yjy.ui.entity.ContributionList;
import com.zaltatia.yjy.ui.entity.ContributionValueBean;
import com.zaltatia.yjy.ui.entity.GetTimeEvent;
import com.zaltatia.yjy.ui.entity.OverflowCloudIndexBean;
import com.zaltatia.yjy.ui.entity.OverflowCloudIndexData;
import com.zaltatia.yjy.ui.entity.RetSetTimeEvent;
import com.zaltatia.yjy.ui.entity.WatchMessageInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.MyViewPager;
import com.zaltatia.yjy.ui.widget.RoundProgressBar;
import com.zaltatia.yjy.ui.widget.UPMarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.bean.Sport;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.callback.BleNotifyListener;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.InfoType;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.CertificateDialogHelper;
import android.support.v4.content.ContextCompat;
import unnamed.CommonDialog;
import unnamed.CommonParams;
import unnamed.DateUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.GsonRequest;
import unnamed.LogUtils;
import unnamed.OverflowCloudAdapter;
import unnamed.PreferenceStore;
import unnamed.RequestError;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.StepsPagerAdapter;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ZoomOutPageTransformer;

/**
 * Also serves as the listener for its own view pager and for every clickable view; onClick(View)
 * routes each tap by view id.
 */
public class OverflowCloudActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Holds the two marquee views, which are rebuilt on each index load; the list is cleared
     * before the new pair is added, so it never holds more than those two.
     */
    private List<View> pageViews;
    private MyViewPager viewPager;
    private Context mContext;
    private View headView;
    private TextView rightText;
    private RoundProgressBar balanceProgressBar, freezeProgressBar, releasedProgressBar;
    //可用资产文字
    private TextView usableSvcText, usableSvcUnit, usableSvcDecimalText;
    private TextView freezeSvcText, freezeSvcUnit, freezeSvcDecimal;
    private TextView certificateTotalText, minerTotalText, totalContributionText;
    private TextView produceFictitiousText;
    /**
     * Backing list handed to contributionAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private ArrayList<ContributionValueBean> contributionList;        //贡献值数据
    private OverflowCloudAdapter contributionAdapter;
    private MyListView contributionListView;
    private TextView totalSvcText;
    /**
     * Raw amount strings from the last index response; totalSvc is also passed to the exchange
     * screen and stays null until the first successful load.
     */
    private String totalSvc, freeSvc;
    private AutoLinearLayout allZzLayout;
    private ScrollView scrollView;
    private TextView releasedSvcText, releasedSvcDecimal, releasedSvcUnit;
    /**
     * indexData is null until the first successful index response, and loadContributionInfo checks
     * it before touching the contribution list; emptyIndexData gives the pager zero values to show
     * until then.
     */
    private OverflowCloudIndexData indexData, emptyIndexData;
    private UPMarqueeView marqueeView;
    private TextView dailyContributionText, todayNumText, sloganText, sloganText2;    //每日贡献值，今日总量，贡献值生成标语
    private StepsPagerAdapter pagerAdapter;
    /**
     * contributionSum is recomputed by loadContributionInfo and sent in the event posted when
     * state "3" is saved. stepCount is written by handler cases 1 and 4 and read by case 2.
     */
    private int contributionSum = 0, stepCount = 0;  //待领取的贡献值总和
    private RequestQueue requestQueue;
    private CommonDialog loadingDialog, remindDialog;  //加载数据的弹窗
    CommonDialog tipDialog;
    private String userName;
    private boolean bluetoothConnected = false;
    /**
     * Last selected pager position, recorded in onPageSelected.
     */
    private int pageState = 0;
    private String stepsSource;
    private Watch watch;//手表类对象

    private String username;
    /**
     * Result of bindService, so onDestroy only unbinds a binding that was actually made.
     */
    private boolean serviceBound;//服务绑定
    /**
     * Last wear-time reading parsed by handler case 2.
     */
    private WearTime wearTime;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: mContext, the request queue and the user name must be set before
        // initViews, because initViews immediately starts loadIndexData and the refresh thread.
        // The isRegistered check keeps EventBus from throwing on a second register call for the
        // same subscriber.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overflow_cloud);
        mContext = this;
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        userName = PreferenceStore.getInstance(mContext).getLoginData().getBase().getUsername();
        watch = Watch.getInstance(this);
        username = PreferenceStore.getInstance(mContext).getLoginData().getBase().getUsername();
        bindStepService();//绑定后台自动统计步数服务
        initViews();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        // Runs after onCreate, so pagerAdapter already exists when getWatchData calls refreshPage;
        // the watch is re-checked each time the activity becomes visible.
        super.onStart();
        getWatchData();//检查手表状态
    }

    //手表信息获取
    public void getWatchData() {
        // Each branch that cannot reach a device just refreshes the pager: no saved watch info, a
        // null or empty address, or an address the watch SDK does not resolve. Only a resolved
        // device leads to a sport-info request.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        WatchMessageInfo watchMessageInfo = PreferenceStore.getInstance(mContext).getWatchMessage();
        if (null != watchMessageInfo) {
            String mac = watchMessageInfo.getWatchAddress();
            if (mac == null || "".equals(mac)) {
                pagerAdapter.refreshPage();
                return;
            }
            String stepSouce = PreferenceStore.getInstance(mContext).getLoginData().getStepsSource();
            if (stepSouce.equals("2")) {
                mBluetoothAdapter.isEnabled();
            }

            BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(mac);//获得
            // Reset before the check, so a missing device leaves the flag false instead of
            // carrying over an earlier result.
            bluetoothConnected = false;


            if (bluetoothLeDevice != null) {
                bluetoothConnected = watch.isConnect(bluetoothLeDevice);//手表是否已连接
                // Live notifications and the one-off current-info reply both reach stepHandler as
                // message 1, so both go through the same sync path.
                watch.setSportNotifyListener(bleListener);//获得手表传回的数据监听
                watch.getSportInfo(InfoType.CURRENT_INFO, new StepCallback(1));

            } else {
                pagerAdapter.refreshPage();
            }
        } else {
            pagerAdapter.refreshPage();
        }
    }

    //后台服务绑定
    private void bindStepService() {
        // Binds with BIND_AUTO_CREATE and also starts the service, so the service is both bound
        // and started; unbinding in onDestroy does not by itself end a started service. The
        // username extra travels on the same intent for both calls.
        Intent stepIntent = new Intent(mContext, StepService.class);
        stepIntent.putExtra("username", username);
        serviceBound = mContext.bindService(stepIntent, serviceConnection, BIND_AUTO_CREATE);
        mContext.startService(stepIntent);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // The binder is only stored here. Every later message to the service checks it for
            // null, so step and step-source messages are dropped until the connection arrives.
            OverflowCloudActivity.this.serviceBinder = serviceBinder;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private IBinder serviceBinder;
    private Messenger messenger;


    //传递步数来源
    private void sendStepsSourceMessage(IBinder serviceBinder, String stepsSource) {
        // Message code 3 carries the new steps source under "stepsSource". These codes belong to
        // the service's protocol and are separate from stepHandler's codes. A RemoteException, for
        // example from a dead service process, is only printed.
        messenger = new Messenger(serviceBinder);
        Message msg3 = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putString("stepsSource", stepsSource);
        msg3.setData(bundle);
        try {
            messenger.send(msg3);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //步数来源
    public void onStepsSourceChanged(String stepsSource) {
        // Does nothing at all until the service has connected.
        if (serviceBinder != null) {
            sendStepsSourceMessage(serviceBinder, stepsSource);
        }
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        headView = findViewById(R.id.head_top);
        AppUtils.setTranslucentStatusBar(OverflowCloudActivity.this, headView, R.color.head_translucent);
        TextView headTextTitle = (TextView) findViewById(R.id.head_text_title);
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setOnClickListener(this);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(getResources().getString(R.string.shouhuan_shebei));
        headTextTitle.setText(getResources().getString(R.string.super_value_reward));
        // Moves focus onto the header. A ScrollView scrolls to bring a focused child into view, so
        // keeping focus at the top keeps the page at the top.
        headView.setFocusable(true);
        headView.setFocusableInTouchMode(true);
        headView.requestFocus();


        totalSvcText = (TextView) findViewById(R.id.tv_total_svc);
        usableSvcText = (TextView) findViewById(R.id.tv_usable_svc);
        freezeSvcText = (TextView) findViewById(R.id.tv_freeze_svc);
        certificateTotalText = (TextView) findViewById(R.id.tv_certificater_total_num);
        minerTotalText = (TextView) findViewById(R.id.tv_miner_total_num);
        totalContributionText = (TextView) findViewById(R.id.tv_total_contribution);
        produceFictitiousText = (TextView) findViewById(R.id.tv_produce_fictitious);
        contributionListView = (MyListView) findViewById(R.id.lv_contribution);
        usableSvcDecimalText = (TextView) findViewById(R.id.tv_usable_svc2);
        usableSvcUnit = (TextView) findViewById(R.id.tv_usable_svc3);
        freezeSvcDecimal = (TextView) findViewById(R.id.tv_freeze_svc2);
        freezeSvcUnit = (TextView) findViewById(R.id.tv_freeze_svc3);
        allZzLayout = (AutoLinearLayout) findViewById(R.id.all_zz);
        releasedSvcText = (TextView) findViewById(R.id.tv_released_svc);
        releasedSvcDecimal = (TextView) findViewById(R.id.tv_released_svc2);
        releasedSvcUnit = (TextView) findViewById(R.id.tv_released_svc3);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Posted so the scroll runs after layout, once fullScroll has measured content to work
        // with.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        marqueeView = (UPMarqueeView) findViewById(R.id.UPMarqueeView);
        pageViews = new ArrayList<>();
        scrollView.smoothScrollTo(0, 0);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        // Swiping starts disabled; onPageSelected turns it on only for page 1.
        viewPager.setIsCanScroll(false);
        int pageMargin = (int) getResources().getDimension(R.dimen.overflow2);
        viewPager.setPageMargin(pageMargin);
        // Keeps up to two pages on each side alive, so they are not rebuilt when the user switches
        // pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setFocusable(true);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

        contributionList = new ArrayList<>();
        contributionAdapter = new OverflowCloudAdapter(mContext, contributionList, this);
        contributionListView.setAdapter(contributionAdapter);
        balanceProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        freezeProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar2);
        releasedProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar3);

        // Placeholder with zero amounts, so the pager adapter has data to bind before the first
        // index response; loadIndexData later replaces it through setData.
        emptyIndexData = new OverflowCloudIndexData();
        emptyIndexData.setMax_steps(0);
        emptyIndexData.setSvc_entity_num("0.0000");
        emptyIndexData.setSvc_fictitious_num("0.0000");
        emptyIndexData.setSvc_miner_num("0.0000");
        pagerAdapter = new StepsPagerAdapter(mContext, emptyIndexData);
        viewPager.setAdapter(pagerAdapter);

        stepsSource = PreferenceStore.getInstance(mContext).getLoginData().getStepsSource();
        loadIndexData();


        //头部添上状态栏高度
        boolean isInit = PreferenceStore.getInstance(mContext).isFirstInitOver();
        // When the flag is set, a guide overlay (allZzLayout) is shown. Tapping it clears the flag
        // through onClick, so later creates skip it. On Android 5.0 and above the top block also
        // gets a top margin equal to the status bar height, so its content starts below the status
        // bar.
        if (isInit) {
            //仅在 Android 5.0 及以上处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusHeight = AppUtils.getStatusBarHeight(mContext);

                AutoRelativeLayout autoRelativeLayoutTop11 = (AutoRelativeLayout) findViewById(R.id.top11);
                AutoLinearLayout.LayoutParams paramsTop11 = new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsTop11.setMargins(0, statusHeight, 0, 0);
                autoRelativeLayoutTop11.setLayoutParams(paramsTop11);
            }
            allZzLayout.setVisibility(View.VISIBLE);
        }

        // Registers all click and page listeners and starts the refresh thread; this runs once per
        // onCreate.
        onClick();
    }

    //事件点击处理
    private void onClick() {
        viewPager.addOnPageChangeListener(this);
        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.tv_property_drawing).setOnClickListener(this);
        findViewById(R.id.tv_property_give).setOnClickListener(this);
        findViewById(R.id.tv_conversion_integral).setOnClickListener(this);
        findViewById(R.id.iv_plaint).setOnClickListener(this);
        balanceProgressBar.setOnClickListener(this);
        releasedProgressBar.setOnClickListener(this);
        findViewById(R.id.all_mining_permit).setOnClickListener(this);
        findViewById(R.id.all_miner).setOnClickListener(this);
        rightText.setOnClickListener(this);
        findViewById(R.id.iv_plaint2).setOnClickListener(this);
        findViewById(R.id.all_zz).setOnClickListener(this);

        // Polls once a second on a background thread. Calendar.HOUR runs from 0 to 11, so the
        // current hour drops below the stored one when it wraps from 11 to 0, at noon and at
        // midnight. For example, a stored 11 and a current 0 trigger a reload. The reload is
        // posted to the UI thread because loadIndexData touches views. The stored hour is updated
        // on every change, so each wrap is seen only once.
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (refreshRunning) {
                        Thread.sleep(1000);//每秒检查一次
                        long currenttime = System.currentTimeMillis();
                        int last_hour = PreferenceStore.getInstance(OverflowCloudActivity.this.mContext).getHourNow();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(currenttime);
                        int now_hour = calendar.get(Calendar.HOUR);
                        if (now_hour < last_hour) {
                            OverflowCloudActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadIndexData();
                                }
                            });
                        }
                        if (last_hour != now_hour) {
                            PreferenceStore.getInstance(OverflowCloudActivity.this.mContext).setHourNow(now_hour);
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop; onDestroy stops the thread by clearing
                    // refreshRunning instead.
                    e.printStackTrace();
                }
            }
        });
        refreshThread.start();
    }

    private Thread refreshThread;
    /**
     * Volatile, so the background loop sees the false that onDestroy writes on the main thread.
     */
    private volatile boolean refreshRunning = true;


    public int getSavedStepCount() {
        // Returns the step count stored under today's date key. A stored value of -1 is treated as
        // no entry: all saved per-day step counts are cleared and 0 is stored for today, so older
        // days do not pile up. Handler case 2 uses this value to detect an unchanged reading.
        String key = DateUtil.getCurrentDate();
        int alreadtstepcount = PreferenceStore.getInstance(mContext).getWatchStepSyncNum(key);
        if (alreadtstepcount == -1) {
            PreferenceStore.getInstance(mContext).clearWatchStepSyncNum();
            PreferenceStore.getInstance(mContext).saveWatchStepSyncNum(key, 0);
            return 0;
        } else
            alreadtstepcount = PreferenceStore.getInstance(mContext).getWatchStepSyncNum(key);
        return alreadtstepcount;
    }

    public long getSavedWearTime() {
        // Same scheme as getSavedStepCount, for wear time: a stored -1 clears the per-day
        // wear-time entries and stores 0L for today.
        String key = DateUtil.getCurrentDate();
        long alreadtWeartime = PreferenceStore.getInstance(mContext).getWatchTimeSync(key);
        if (alreadtWeartime == -1) {
            PreferenceStore.getInstance(mContext).clearWatchTimeSync();
            PreferenceStore.getInstance(mContext).saveWatchTimeSync(key, 0L);
            return 0;
        } else
            alreadtWeartime = PreferenceStore.getInstance(mContext).getWatchTimeSync(key);
        return alreadtWeartime;
    }

    private void sendWatchSteps(IBinder serviceBinder, int watchsteps) {
        // Three things happen for each step reading. The count is saved under today's date and the
        // user. A wear-time request goes out, and its reply comes back as handler message 3. The
        // count is sent to the service as its message 4 under "watchsteps". The save and the
        // wear-time request happen even if the send to the service fails.
        String key = DateUtil.getCurrentDate();
        PreferenceStore.getInstance(mContext).saveWatchSteps(watchsteps, key, username);
        watch.getWearTime(InfoType.CURRENT_INFO, new StepCallback(3));
        messenger = new Messenger(serviceBinder);
        Message msg4 = Message.obtain(null, 4);
        Bundle bundle = new Bundle();
        bundle.putInt("watchsteps", watchsteps);
        msg4.setData(bundle);
        try {
            messenger.send(msg4);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bridges SDK callbacks to stepHandler. The type given at construction becomes the message
     * code, and the result's toString text, which the handler parses as JSON, becomes the payload.
     * Failures are only logged, so a failed request produces no handler message.
     */
    class StepCallback implements BleCallback {
        int type;

        StepCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(Object o, String deviceMac) {
            LogUtils.log(o.toString() + "成功deviceMac ====" + deviceMac);
            String msg = o.toString();
            Message message = stepHandler.obtainMessage(type, msg);
            stepHandler.sendMessage(message);
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            LogUtils.log(exception.toString() + "失败deviceMac ====" + deviceMac);
        }
    }

    /**
     * Notifications pushed by the watch reuse code 1, the same path as the current-info reply
     * requested in getWatchData.
     */
    BleNotifyListener bleListener = new BleNotifyListener() {

        @Override
        public void onNotify(Object o, String deviceMac) {
            LogUtils.log(o.toString() + "成功deviceMac ====" + deviceMac);
            String msg = o.toString();
            Message message = stepHandler.obtainMessage(1, msg);
            stepHandler.sendMessage(message);
        }
    };

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views and preferences; the BLE callbacks only post to it. Code 1 handles a
     * sport reading, 2 compares steps and wear time with today's saved values and uploads, 3 saves
     * wear time, and 4 stores steps and requests wear time with code 2.
     */
    @SuppressLint("HandlerLeak")
    private Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    // The step count is stored first because case 2, reached through the wear-time
                    // request below, reads stepCount.
                    Sport mSport = parseSport(msg.obj.toString());
                    stepCount = mSport.getStep();
                    watch.getWearTime(InfoType.CURRENT_INFO, new StepCallback(2));
                    break;

                case 1://自动同步
                    Sport sport = parseSport(msg.obj.toString());
                    stepCount = sport.getStep();
                    // Reads the steps source fresh from the login data and passes it with the
                    // connection flag, so the pager can show its sync state.
                    stepsSource = PreferenceStore.getInstance(mContext).getLoginData().getStepsSource();
                    pagerAdapter.setSyncState(bluetoothConnected, stepsSource);
                    // Without a connected service the reading only updates the pager state; it is
                    // neither saved nor forwarded.
                    if (serviceBinder != null) {
                        sendWatchSteps(serviceBinder, stepCount);
                    }

                    break;
                case 2:
                    wearTime = parseWearTime(msg.obj.toString());
                    int savedStepCount = getSavedStepCount();
                    long savedWearTime = getSavedWearTime();

                    // Skips the upload when both values are zero, or when steps plus wear time
                    // equals today's saved steps plus saved wear time. Example: 1200 steps and 300
                    // wear against saved 1200 and 300 gives 1500 on both sides, so nothing is
                    // uploaded. Because sums are compared, 1300 and 200 would also match. The
                    // return leaves handleMessage directly.
                    if ((wearTime.getWearTime() == 0 && stepCount == 0) || (wearTime.getWearTime() + stepCount == savedStepCount + savedWearTime))
                        return;
                    pagerAdapter.uploadSteps(stepCount, wearTime.getWearTime(), 1, "2", "1");
                    break;
                case 3:
                    // Only stores today's wear time under the current date key; it does not
                    // trigger an upload.
                    WearTime temp = parseWearTime(msg.obj.toString());
                    long newWearTime = temp.getWearTime();
                    String key = DateUtil.getCurrentDate();
                    PreferenceStore.getInstance(mContext).saveWatchTime(newWearTime, key);
                    break;
                default:
                    break;
            }
        }

    };

    //手表佩戴时间
    private WearTime parseWearTime(String json) {
        // An empty string returns null without parsing; any other text goes to Gson, which throws
        // on malformed JSON.
        Type type = new TypeToken<WearTime>() {
        }.getType();
        Gson gson = new Gson();
        if (!"".equals(json)) {
            WearTime wearTime = gson.fromJson(json, type);
            return wearTime;
        } else {
            return null;
        }
    }

    //手表步数
    private Sport parseSport(String json) {
        // Same contract as parseWearTime, applied to step readings.
        Type type = new TypeToken<Sport>() {
        }.getType();
        Gson gson = new Gson();
        if (!"".equals(json)) {
            Sport sport = gson.fromJson(json, type);
            return sport;
        } else {
            return null;
        }

    }

    public int loadState = 0;        //加载状态，为 0 时显示加载弹窗


    public void loadIndexData() {
        // Requests the index data. On success it fills every balance view, the marquee, the pager
        // and the counters, then chains into loadContributionInfo, which dismisses the loading
        // dialog. On a code other than 10000 it dismisses the dialog and shows a dialog that
        // closes the activity. The first call only constructs the loading dialog; later calls call
        // show on the kept instance.
        if (loadState == 0) {
            if (loadingDialog == null) {
                loadingDialog = new CommonDialog(mContext);
            } else {
                loadingDialog.show();
            }
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(mContext);
        GsonRequest<OverflowCloudIndexBean> indexRequest = new GsonRequest<OverflowCloudIndexBean>(ApiUrls.sviIndexUrl, OverflowCloudIndexBean.class, new ResponseCallbacks.SuccessListener<OverflowCloudIndexBean>() {

            @Override
            public void onResponse(OverflowCloudIndexBean response) {
                // 10000 is the success code checked by every request in this class.
                if (response.getResult().getCode() == 10000) {
                    // Cleared before the refill; loadContributionInfo later repopulates it from
                    // indexData's contribution values.
                    contributionList.clear();

                    indexData = response.getData();
                    //超级价值
                    totalSvc = indexData.getTotal_svc();
                    totalSvcText.setText(totalSvc);
                    //贡献值播报和每日贡献值
                    View sentence1View = View.inflate(mContext, R.layout.svc_paomadeng_one, null);
                    dailyContributionText = (TextView) sentence1View.findViewById(R.id.tv_jrzcz);
                    todayNumText = ((TextView) sentence1View.findViewById(R.id.tv_today_num));
                    sloganText = ((TextView) sentence1View.findViewById(R.id.tv_biaoyu));

                    View sentence2View = View.inflate(mContext, R.layout.svc_paomadeng_two, null);
                    sloganText2 = ((TextView) sentence2View.findViewById(R.id.tv_biaoyu));
                    // Only ids "1" and "2" are used. With duplicate ids the later entry wins, and
                    // a missing id leaves that view's text as inflated.
                    for (BiaoYuBean biaoYuBean : indexData.getSentence_list()) {
                        if (biaoYuBean.getId().equals("1")) {
                            dailyContributionText.setText(biaoYuBean.getOne());
                            todayNumText.setText(biaoYuBean.getTwo());
                            sloganText.setText(biaoYuBean.getThree());
                        } else if (biaoYuBean.getId().equals("2")) {
                            sloganText2.setText(biaoYuBean.getOne());
                        }
                    }
                    pageViews.clear();
                    pageViews.add(sentence1View);
                    pageViews.add(sentence2View);
                    marqueeView.setViews(pageViews);
                    //可用
                    final String usableSvc = indexData.getUsable_svc();
                    // 超过 9 位时以万为单位显示
                    if (usableSvc.length() > 9) {
                        String usableSvcString = new BigDecimal(Double.valueOf(usableSvc) / 10000).setScale(1, BigDecimal.ROUND_DOWN).toString();
                        String[] usableSvcArr = usableSvcString.split("\\.");
                        usableSvcText.setText(usableSvcArr[0]);
                        usableSvcDecimalText.setText("." + usableSvcArr[1]);
                        usableSvcUnit.setText(getResources().getString(R.string.wan));
                        usableSvcDecimalText.setVisibility(View.VISIBLE);
                        usableSvcUnit.setVisibility(View.VISIBLE);
                    } else {
                        // Shorter values are split as sent, so the string must contain a '.'
                        // because element 1 is read. For example, "12.3456" shows "12" and
                        // ".3456".
                        String[] usableSvcArr = usableSvc.split("\\.");
                        usableSvcText.setText(usableSvcArr[0]);
                        usableSvcDecimalText.setText("." + usableSvcArr[1]);
                        usableSvcUnit.setVisibility(View.GONE);
                    }

                    //冻结
                    final String freezeSvc = indexData.getFreeze_svc();
                    // 超过 9 位时以万为单位显示
                    if (freezeSvc.length() > 9) {
                        String freezeSvcString = new BigDecimal(Double.valueOf(freezeSvc) / 10000).setScale(1, BigDecimal.ROUND_DOWN).toString();
                        String[] freezeSvcArr = freezeSvcString.split("\\.");
                        freezeSvcText.setText(freezeSvcArr[0]);
                        freezeSvcDecimal.setText("." + freezeSvcArr[1]);
                        freezeSvcUnit.setText(getResources().getString(R.string.wan));
                        freezeSvcUnit.setVisibility(View.VISIBLE);
                        freezeSvcDecimal.setVisibility(View.VISIBLE);
                    } else {
                        String[] freezeSvcArr = freezeSvc.split("\\.");
                        freezeSvcText.setText(freezeSvcArr[0]);
                        freezeSvcDecimal.setText("." + freezeSvcArr[1]);
                        freezeSvcUnit.setVisibility(View.GONE);
                    }

                    //待释放
                    freeSvc = indexData.getFree_svc();
                    // 超过 9 位时以万为单位显示
                    if (freeSvc.length() > 9) {
                        String freeSvcString = new BigDecimal(Double.valueOf(freeSvc) / 10000).setScale(1, BigDecimal.ROUND_DOWN).toString();
                        String[] freeSvcArr = freeSvcString.split("\\.");
                        releasedSvcText.setText(freeSvcArr[0]);
                        releasedSvcDecimal.setText("." + freeSvcArr[1]);
                        releasedSvcUnit.setText(getResources().getString(R.string.wan));
                        releasedSvcUnit.setVisibility(View.VISIBLE);
                        releasedSvcDecimal.setVisibility(View.VISIBLE);
                    } else {
                        String[] freeSvcArr = freeSvc.split("\\.");
                        releasedSvcText.setText(freeSvcArr[0]);
                        releasedSvcDecimal.setText("." + freeSvcArr[1]);
                        releasedSvcUnit.setVisibility(View.GONE);
                    }

                    String certificatetotalstr = indexData.getCertificater_total_num();
                    //授权码数量
                    if (certificatetotalstr.equals("0")) {
                        certificateTotalText.setText(getResources().getString(R.string.zan_wei_huo_de));
                    } else {
                        certificateTotalText.setText(getResources().getString(R.string.yi_huo_de) + certificatetotalstr + getResources().getString(R.string.ge_));
                    }
                    //矿机数量
                    String miner_total_num = indexData.getMiner_total_num();
                    //实体矿机数量
                    String entieyDigger_num = indexData.getEntieyDigger_num();
                    // The not-obtained text needs both counts to be "0". Otherwise the label shows
                    // miner_total_num only, even when only the entity count is non-zero.
                    if (miner_total_num.equals("0") && entieyDigger_num.equals("0")) {
                        minerTotalText.setText(getResources().getString(R.string.zan_wei_huo_de));
                    } else {
                        minerTotalText.setText(getResources().getString(R.string.miner) + miner_total_num + getResources().getString(R.string.ge_kuang_ji));
                    }

                    // All three rings use the total as their maximum. Each ring is animated by its
                    // own thread in 21 steps, 50 ms apart, each step setting i/20 of the value, so
                    // it rises from 0 to the full value in about a second. For example, a usable
                    // amount of 40 moves in steps of 2.
                    balanceProgressBar.setMax(Float.parseFloat(totalSvc));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i <= 20; i++) {
                                try {
                                    Thread.sleep(50);
                                    balanceProgressBar.setProgress((float) i * Float.parseFloat(usableSvc) / (float) 20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    //冻结数
                    freezeProgressBar.setMax(Float.parseFloat(totalSvc));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i <= 20; i++) {
                                try {
                                    Thread.sleep(50);
                                    freezeProgressBar.setProgress((float) i * Float.parseFloat(freezeSvc) / (float) 20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    //待释放
                    releasedProgressBar.setMax(Float.parseFloat(totalSvc));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i <= 20; i++) {
                                try {
                                    Thread.sleep(50);
                                    releasedProgressBar.setProgress((float) i * Float.parseFloat(freeSvc) / (float) 20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

                    String watchUrl = indexData.getWatchUrl();
                    // Hands the fresh data to the pager, then re-reads the steps source so the
                    // sync state matches the stored login data.
                    pagerAdapter.setData(indexData, watchUrl);
                    stepsSource = PreferenceStore.getInstance(mContext).getLoginData().getStepsSource();
                    pagerAdapter.setSyncState(bluetoothConnected, stepsSource);

                    //每日最高贡献值
                    String totalContributionNum = indexData.getTotal_contribution();
                    totalContributionText.setText(getResources().getString(R.string.jiri_gongxian_zhi) + totalContributionNum + ")");
                    //可生成云矿机
                    String produceFictitious = indexData.getProduce_fictitious();
                    produceFictitiousText.setText(getResources().getString(R.string.ke_shengcheng_yun_kuangji) + produceFictitious + getResources().getString(R.string.tai));

                    // Focus moves back to the header after the list is filled, and the scroll is
                    // reset only if the page has scrolled, so new data does not leave the page
                    // scrolled down.
                    contributionListView.setFocusable(false);
                    viewPager.setFocusable(true);
                    headView.setFocusable(true);
                    headView.setFocusableInTouchMode(true);
                    headView.requestFocus();
                    //回到顶部滚动到最顶部
                    if (scrollView.getScrollY() != 0) {
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        });
                    }

                    // Position 1 marks a load from initialisation, so the contribution request
                    // neither shows the expiry tip nor submits.
                    loadContributionInfo(1, "");


                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    showErrorDialog(response.getResult().getMsg());
                }
                // Set back to 0 after every response, so the next call shows the loading dialog
                // unless loadState is changed first.
                loadState = 0;
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                loadState = 0;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(mContext, error.getMessage());
            }
        }, params, mContext);
        requestQueue.add(indexRequest);
    }

    /**
     * 显示失败的 Dialog
     */
    private void showErrorDialog(String messageStr) {
        // Confirming dismisses the dialog and finishes the activity, so a rejected index load ends
        // the screen; cancel does nothing.
        remindDialog = new CommonDialog(mContext, getResources().getString(R.string.remind), 1,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        remindDialog.dismiss();
                        finish();
                    }
                });

        TextView text = new TextView(mContext);
        text.setText(messageStr);
        text.setGravity(Gravity.CENTER_HORIZONTAL);
        text.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        remindDialog.setButtonTextColor(1, ContextCompat.getColor(mContext, R.color.mark_red_text));
        remindDialog.addContentView(text);
        remindDialog.show();
    }

    //更新页面（刷新页面）
    public void refresh() {
        // Public entry point; it goes through the sign request and reloads the index only if that
        // request returns 10000.
        checkUserInfo();
    }

    //请求成功后刷新页面
    private void checkUserInfo() {
        // The dialog is created or shown before the sign request, so loadingDialog is non-null in
        // the error handler below.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(mContext);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(mContext);
        GsonRequest<BaseInfo> checkUserInfoRequest = new GsonRequest<BaseInfo>(ApiUrls.svcSignUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo response) {
                if (response.getResult().getCode() == 10000) {
                    loadIndexData();
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }, params, mContext);
        requestQueue.add(checkUserInfoRequest);
    }

    //点击事件
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        // bundle is used only by the transaction-password branch.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.head_img_left:
                finish();
                break;
            //资产提现
            case R.id.tv_property_drawing:
                // A stored flag of "1" opens withdrawal, and "0" opens password setup with type
                // "1"; any other value does nothing. Both use request code 999, so returning with
                // RESULT_OK reloads the index.
                String transPwd = PreferenceStore.getInstance(mContext).getLoginData().getTrans_pwd();
                if ("1".equals(transPwd)) {
                    startActivityForResult(new Intent(mContext, AssetsDepositActivity.class), 999);
                } else if ("0".equals(transPwd)) {
                    Intent intent = new Intent(mContext, SetTransPwdActivity.class);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 999);
                }
                break;
            //资产赠送
            case R.id.tv_property_give:
                // Only auth state "1" opens the donation screen; any other state shows the
                // certification tip for that state.
                String authState = PreferenceStore.getInstance(mContext).getLoginData().getBase().getProfiles().getState();
                if ("1".equals(authState)) {
                    startActivityForResult(new Intent(mContext, SVCAssetsDonationActivity.class), 999);
                } else {
                    showDonationDialog();
                }
                break;
            //贡献值兑换SVC
            case R.id.tv_conversion_integral:
                Intent intent = new Intent(mContext, SVCChangeActivity.class);
                // Passes the latest total string, which is null until the first index load
                // succeeds.
                intent.putExtra("total_svc",totalSvc);
                startActivityForResult(intent, 999);
                break;
            case R.id.iv_plaint:
                openRuleDescription(mContext, "16", getResources().getString(R.string.gongxian_duihuan_shuoming));
                break;
            //可用SVC
            case R.id.roundProgressBar:
                intent = new Intent(mContext, AssetsActivity.class);
                intent.putExtra("from", "balance");
                startActivity(intent);
                break;
            //待释放SVC
            case R.id.roundProgressBar3:
                intent = new Intent(mContext, OverflowCloudBalanceActivity.class);
                intent.putExtra("from", "release");
                startActivity(intent);
                break;
            //授权码页面入口
            case R.id.all_mining_permit:
                openActivity(mContext, ExploitationActivity.class);
                break;
            //矿机页面入口
            case R.id.all_miner:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("state", 1);
                openActivityWithBundle(mContext, MinerActivity.class, bundle1);
                break;
            //手环配置页面入口
            case R.id.right_tv:
                Intent inten = new Intent(mContext, WatchSettingActivity.class);
                startActivity(inten);
                break;
            case R.id.iv_plaint2:
                openRuleDescription(mContext, "20", "");
                break;
            case R.id.all_zz:
                // Dismisses the guide overlay and clears the flag read in initViews, so the
                // overlay is not shown on later creates.
                allZzLayout.setVisibility(View.GONE);
                PreferenceStore.getInstance(mContext).setFirstInitOver(false);
                pagerAdapter.refreshPage();
                break;
        }
    }

    private void showDonationDialog() {
        // Reads the same auth state as the click branch and hands it to the certification helper.
        String donationState = PreferenceStore.getInstance(mContext).getLoginData().getBase().getProfiles().getState();
        CertificateDialogHelper.getInstance().showCertificationTip(mContext, donationState);
    }

    private void showTip(String content, final int type) {
        // Type 2 reloads the index on confirm; other types just close the tip.
        // loadContributionInfo uses type 2 for the expiry notice.
        tipDialog = new CommonDialog(mContext, getResources().getString(R.string.remind), 1,
                new CommonDialog.ConfirmListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        tipDialog.dismiss();
                        if (type == 2) {
                            loadIndexData();
                        }
                    }
                });

        TextView text = new TextView(mContext);
        text.setText(content);
        text.setTextColor(getResources().getColor(R.color.main_text_color));
        text.setGravity(Gravity.CENTER);
        tipDialog.addContentView(text);
        tipDialog.show();
    }


    @Override
    public void onPageSelected(int position) {
        // Both positions set the same margin. Swiping is enabled only while page 1 is selected.
        if (position == 0) {
            int pageMargin = (int) getResources().getDimension(R.dimen.overflow2);
            viewPager.setPageMargin(pageMargin);
        } else if (position == 1) {
            int pageMargin = (int) getResources().getDimension(R.dimen.overflow2);
            viewPager.setPageMargin(pageMargin);
        }
        if (position == 1) {
            viewPager.setIsCanScroll(true);
        } else {
            viewPager.setIsCanScroll(false);
        }
        pageState = position;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionpffset, int positionPffsetPixels) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 is the request code used by the withdrawal, password, donation and exchange screens.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            loadIndexData();
        }
    }

    public void refreshContributionInfo(int position, String state) {
        // Callers pass position 2 to run the day check followed by a submit of the given state.
        loadContributionInfo(position, state);
    }

    /**
     * position 来源位置，1 页面初始化
     * state 用户变更贡献值
     */
    public void loadContributionInfo(final int position, final String state) {
        // Position 2 is the only value that can show the expiry tip or submit; any other position
        // only refreshes the displayed pending sum.
        HashMap<String, String> params = CommonParams.buildCommonParams(mContext);
        GsonRequest<ContributionInfo> mRequest = new GsonRequest<ContributionInfo>(ApiUrls.svcGetTimeUrl, ContributionInfo.class,
                new ResponseCallbacks.SuccessListener<ContributionInfo>() {
                    @Override
                    public void onResponse(ContributionInfo response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response.getResult().getCode() == 10000) {
                            // 接口传递时间值，判断时间是否走到下一天，如果是，走保存本地数据
                            String newTime = DateUtil.formatDate(response.getData().getTime());
                            timeUpdated = false;
                            if (!newTime.equals(PreferenceStore.getInstance(mContext).getSaveDate(mContext))) {
                                PreferenceStore.getInstance(mContext).saveSaveDate(mContext, newTime);
                                saveContributionData("4");
                                timeUpdated = true;
                                if (position == 2) {
                                    showTip(getResources().getString(R.string.gongxianzhi_guoqi), 2);
                                }
                            }

                            // Local counts are stored per user under "save_seetime". The logs read
                            // entries 0 to 2, so the stored list must hold at least three;
                            // saveContributionData always writes exactly three.
                            ContributionData contributionInfo = PreferenceStore.getInstance(mContext).getContribution("save_seetime", userName);
                            ArrayList<ContributionList> contributionList = contributionInfo.getList();
                            LogUtils.log("浏览贡献值壹" + contributionInfo.getList().get(0).getCurrent());
                            LogUtils.log("浏览贡献值贰" + contributionInfo.getList().get(1).getCurrent());
                            LogUtils.log("浏览贡献值叁" + contributionInfo.getList().get(2).getCurrent());
                            ArrayList<ContributionList> endList = response.getData().getList();
                            // Entries are paired by index, not looked up by id, and a pair is
                            // capped only when the ids at that index agree. Each local count is
                            // limited to 5 minus the server count: server "3" gives 2, so a local
                            // "4" becomes "2". The local list must be at least as long as the
                            // server list.
                            for (int i = 0; i < endList.size(); i++) {
                                if (contributionList.get(i).getId().equals(endList.get(i).getId())) {
                                    int dst = 5 - Integer.valueOf(endList.get(i).getCurrent());
                                    if (Integer.valueOf(contributionList.get(i).getCurrent()) > dst) {
                                        contributionList.get(i).setCurrent(dst + "");
                                    }
                                }
                            }

                            // The pending total is summed after capping. For example, capped
                            // counts 2, 1 and 0 give 3, which is written as wait_receive on the
                            // contribution value with id 3.
                            contributionSum = 0;
                            for (int i = 0; i < contributionList.size(); i++) {
                                contributionSum += Integer.valueOf(contributionList.get(i).getCurrent());
                            }
                            // 赋值
                            // 刷新VIEW
                            if (indexData != null) {
                                // Changes the entries inside indexData directly, then copies them
                                // into the adapter's list.
                                ArrayList<ContributionValueBean> contributionValues = indexData.getContribution_value();
                                for (int i = 0; i < contributionValues.size(); i++) {
                                    if (contributionValues.get(i).getId() == 3) {
                                        contributionValues.get(i).setWait_receive(contributionSum);
                                    }
                                }
                                OverflowCloudActivity.this.contributionList.clear();
                                OverflowCloudActivity.this.contributionList.addAll(contributionValues);
                                contributionAdapter.notifyDataSetChanged();
                            }

                            // Submits only when this response did not roll the day over and the
                            // call came with position 2.
                            if (!timeUpdated && position == 2) {
                                submitContribution(state);
                            }

                        } else {
                            BaseActivity.showToast(mContext, response.getResult().getMsg());
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                BaseActivity.showToast(mContext, getResources().getString(R.string.get_info_fail));
            }
        }, params, mContext);
        requestQueue.add(mRequest);
    }

    private String serializeContributions(ArrayList<ContributionCommitList> ccData) {
        // An explicit TypeToken gives Gson the list's element type for serialisation.
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ContributionCommitList>>() {
        }.getType();
        return gson.toJson(ccData, type);
    }

    private void submitContribution(final String state) {
        // Sends the stored per-id counts as a JSON array under "contribution_value", with the
        // state as "type". On success the local counts are reset for that state and the index is
        // reloaded, which chains back into loadContributionInfo with position 1. On failure the
        // dialog is dismissed and the message is shown.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(mContext);
        } else {
            loadingDialog.show();
        }
        ContributionData contributionData = PreferenceStore.getInstance(mContext).getContribution("save_seetime", userName);
        ArrayList<ContributionCommitList> commitValueList = new ArrayList<ContributionCommitList>();
        for (int i = 0; i < contributionData.getList().size(); i++) {
            ContributionList item = contributionData.getList().get(i);
            // Each entry is added at its own index, so the submitted array keeps the stored order.
            commitValueList.add(i, new ContributionCommitList(item.getId(), item.getCurrent()));
        }
        String getJson = serializeContributions(commitValueList);
        LogUtils.log("getJson" + getJson);
        HashMap<String, String> params = CommonParams.buildCommonParams(mContext);
        params.put("type", state);
        params.put("contribution_value", getJson);

        GsonRequest<BaseInfo> mRequest = new GsonRequest<BaseInfo>(ApiUrls.svcLoginIncomeUrl, BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo response) {
                        if (response.getResult().getCode() == 10000) {
                            saveContributionData(state);
                            loadIndexData();
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            Toast.makeText(mContext, response.getResult().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(mContext, getResources().getString(R.string.get_info_fail), Toast.LENGTH_SHORT).show();
            }
        }, params, mContext);
        requestQueue.add(mRequest);
    }

    /**
     * Set by the last contribution response; true means that response reset the local counts for a
     * new day.
     */
    boolean timeUpdated = false;

    private void saveContributionData(String state) {
        // Builds three entries with ids "1" to "3" and zero counts; the flag is true only for
        // state "3". Only states "3" and "4" store the list and post an event: "3" posts
        // contributionSum with code 2, and "4" posts 0 with code 1. Any other state builds the
        // list and stores nothing.
        ContributionData myContribution = new ContributionData();
        ArrayList<ContributionList> savelist = new ArrayList<ContributionList>();
        for (int i = 0; i < 3; i++) {
            if ("3".equals(state)) {
                savelist.add(i, new ContributionList("" + (i + 1), "0", true));
            } else {
                savelist.add(i, new ContributionList("" + (i + 1), "0", false));
            }
        }
        myContribution.setList(savelist);
        if ("3".equals(state)) {
            PreferenceStore.getInstance(mContext).saveContribution("save_seetime", userName, myContribution);
            EventBus.getDefault().post(new RetSetTimeEvent(contributionSum, 2));
        } else if ("4".equals(state)) {
            PreferenceStore.getInstance(mContext).saveContribution("save_seetime", userName, myContribution);
            EventBus.getDefault().post(new RetSetTimeEvent(0, 1));
        }
    }

    /**
     * Any GetTimeEvent reloads contribution info with position 1, so it never submits or shows the
     * expiry tip. With EventBus's default thread mode, this runs on the posting thread.
     */
    @Subscribe
    public void onEvent(GetTimeEvent event) {
        loadContributionInfo(1, "");
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no further events arrive. Unbinds only if bindService succeeded.
        // Clears the watch listener so notifications stop posting to stepHandler. Clears
        // refreshRunning, which ends the background loop after its current one-second sleep.
        EventBus.getDefault().unregister(this);
        if (serviceBound)
            unbindService(serviceConnection);
        watch.setSportNotifyListener(null);
        refreshRunning = false;
        super.onDestroy();
    }
}
