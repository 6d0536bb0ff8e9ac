/*
 * Shows the user's overflow-cloud summary, fetched from the server, as a list of typed rows in a
 * RecyclerView, and lets the user sync today's steps, switch the step source, sign in and claim
 * rewards. Steps come from the phone's step database or from a paired watch. loadOverviewData
 * rebuilds the shared items list, and the adapter's callbacks drive navigation and the network
 * calls. Watch reads go through WatchCallback, which posts each result under a message code to
 * messageHandler, so parsing and uploads run on the main thread. A bound StepService receives the
 * latest watch steps and the chosen source through a Messenger. Today's synced totals are kept in
 * PreferenceStore, so a sync only uploads once the counts have moved.
 */
package com.zaltatia.yjy.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.ContributionValueBean;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.OverflowCloudIndexBean;
import com.zaltatia.yjy.ui.entity.OverflowCloudIndexData;
import com.zaltatia.yjy.ui.entity.PackageUpdateInfo;
import com.zaltatia.yjy.ui.entity.Receive;
import com.zaltatia.yjy.ui.entity.ReceiveSviInfo;
import com.zaltatia.yjy.ui.entity.StepEntity;
import com.zaltatia.yjy.ui.entity.StepsSourceListBean;
import com.zaltatia.yjy.ui.entity.StepsSourceListInfo;
import com.zaltatia.yjy.ui.entity.WatchMessageInfo;
import com.zaltatia.yjy.ui.widget.MyListView;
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

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import unnamed.ContributionInfo2;
import org.greenrobot.eventbus.EventBus;
import android.support.v4.content.ContextCompat;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;
import unnamed.OverflowCloudAdapter2;
import unnamed.StepsSourceAdapter;

/**
 * Acts as the click listener for the header views handled in onClick, and relies on helpers
 * inherited through BaseActivity such as showToast, openActivity and openRuleDescription.
 */
public class OverflowCloudActivityOne extends BaseActivity implements View.OnClickListener {

    private Context context;
    /**
     * Rows handed to OverflowCloudAdapter2. They are cleared and rebuilt on each successful
     * overview load. Row 0 also carries the receive list that receiveReward indexes by position.
     */
    private ArrayList<ContributionInfo2> items = new ArrayList<>();
    private OverflowCloudAdapter2 overviewAdapter;
    private RequestQueue requestQueue;
    private RecyclerView recyclerView;
    private CommonDialog progressDialog;
    /**
     * Payload of the last successful overview load. It is null until the first response arrives,
     * and the exchange and buy-watch paths read it.
     */
    private OverflowCloudIndexData indexData;
    private ImageView rewardPoolIcon;

    private Watch watch;
    /**
     * 0 for a sync the user tapped. changeStepsSource sets it to 1 before a wear-time read, so
     * handleSyncResult uploads without the change check; handleSyncResult resets it to 0
     * afterwards.
     */
    private int syncState = 0;

    /**
     * Set when StepService connects. Until then it is null, and both the step and step-source
     * messages to the service are skipped.
     */
    private IBinder serviceBinder;
    private Messenger messenger;
    /**
     * Last step count read from the watch, through a notification or the code 4 message.
     */
    private int watchSteps;

    private LinearLayout guideLayout;
    private TextView guideText;

    /**
     * Result of bindService; onDestroy unbinds only when this is true.
     */
    private boolean serviceBound;
    private String username;

    /**
     * Watch step count that the sync paths upload. It is filled from a watch notification, or from
     * the stored watch steps when the watch is not connected.
     */
    private int localSteps = 0;

    private boolean canSync = true;
    /**
     * Same tap guard as canSync, but for the step-source list request; both callbacks of
     * loadStepSources set it back to true.
     */
    private boolean canLoadSources = true;

    private Dialog dialog;

    /**
     * Public, so code outside this class may set it. A successful upload shows the finish toast
     * only while it is 0, and then resets it to 0.
     */
    public int syncMode = 0;

    /**
     * Upload mode for phone-database steps; on success, uploadSteps stores the uploaded count as
     * the phone synced total.
     */
    private final int defaultMode = 0;

    /**
     * Upload mode for watch steps; on success, uploadSteps stores both the watch synced steps and
     * the wear time.
     */
    private final int watchMode = 1;

    private View dialogView;
    private MyListView stepSourceList;
    private StepsSourceAdapter stepSourceAdapter;
    /**
     * Set to 1 when switching the source to the watch starts an upload; cleared after a watch-mode
     * upload succeeds.
     */
    private int pendingSync = 0;

    /**
     * Backing list of stepSourceAdapter, shared by reference, so it is refilled in place and never
     * replaced.
     */
    private ArrayList<StepsSourceListBean> stepSourceBeans = new ArrayList<>();

    private LoginDataBase loginData;
    private StepDao stepDao;

    private Dialog stepSourceDialog;
    /**
     * Recomputed before each watch decision. changeStepsSource reads the value that the source
     * dialog's item click left here.
     */
    private boolean connected;
    private WearTime wearTime;
    private String today;
    /**
     * Today's row from StepDao, cached by syncSteps and changeStepsSource; its step count is held
     * as a string.
     */
    private StepEntity todayEntity;
    private CommonDialog tipDialog;
    private int lastSteps = 0;
    private CommonDialog syncDialog;
    private CommonDialog remindDialog;

    /**
     * Only the binder is kept. A disconnect leaves serviceBinder as it was.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBinder = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    //手表运动数据通知
    BleNotifyListener notifyListener = new BleNotifyListener() {
        @Override
        public void onNotify(Object o, String deviceMac) {
            LogUtils.log(o.toString() + "成功deviceMac ====" + deviceMac);
            String value = o.toString();
            // The payload travels as its string form; handleWatchSteps parses it as a JSON Sport
            // under code 87, the same code the current-info read uses.
            Message msg = messageHandler.obtainMessage(87, value);
            messageHandler.sendMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overflow_cloud_activity_one);
        context = this;
        // The queue is stopped in onDestroy, and every request in this screen goes through it.
        requestQueue = RequestQueue.newRequestQueue(context);

        watch = Watch.getInstance(context);

        // The cached base login data supplies the username that scopes StepDao and the stored
        // watch step counts.
        loginData = PreferenceStore.getInstance(context).getLoginData().getBase();

        // StepDao is opened with the application context and scoped to this user, so each account
        // reads its own step rows.
        stepDao = new StepDao(context.getApplicationContext(), loginData.getUsername());

        dialog = new Dialog(context);
        dialog.setCancelable(true);

        // Sent to StepService as an intent extra and used as the key when sendStepsToService
        // stores watch steps.
        username = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();

        // The service is bound before the views exist. The binder arrives asynchronously, so watch
        // steps received before it connects are stored but not forwarded.
        bindStepService();

        // initViews also starts the first overview load.
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the watch again each time the screen becomes visible. The result reaches
        // handleWatchSteps through code 87.
        refreshSteps();
    }

    //初始化界面
    private void initViews() {

        //头布局
        View header = LayoutInflater.from(context).inflate(R.layout.overflow_cloud_activity_one, null);
        // The header comes from a second, detached inflation of the activity layout. Its header_fl
        // and guide_ll are passed only to AppUtils.setStatusBarLayout; the visible views are found
        // with findViewById below.
        FrameLayout headerLayout = (FrameLayout) header.findViewById(R.id.header_fl);
        LinearLayout guideHeader = (LinearLayout) header.findViewById(R.id.guide_ll);

        recyclerView = (RecyclerView) findViewById(R.id.list_rv);
        rewardPoolIcon = (ImageView) findViewById(R.id.rewardPool_iv);

        guideLayout = (LinearLayout) findViewById(R.id.guide_ll);
        guideText = (TextView) findViewById(R.id.guide_tv);


        // While the guide flag is set, the guide overlay is shown and the reward icon is dimmed to
        // 0.3 alpha. Tapping guide_tv in onClick clears the flag and restores full alpha.
        if (PreferenceStore.getInstance(context).isOverflowGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
            guideText.setVisibility(View.VISIBLE);
            rewardPoolIcon.setAlpha(0.3f);
            AppUtils.setStatusBarLayout(this, guideHeader);
        } else {
            rewardPoolIcon.setAlpha(1f);
            guideLayout.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);

            AppUtils.setStatusBarLayout(this, headerLayout);
        }
        guideText.setOnClickListener(this);
        rewardPoolIcon.setOnClickListener(this);

        findViewById(R.id.head_img_left).setOnClickListener(this);
        findViewById(R.id.right_tv).setOnClickListener(this);
        // The adapter shares the items list by reference, so callers change items and then call
        // refresh().
        overviewAdapter = new OverflowCloudAdapter2(context, items);
        recyclerView.setAdapter(overviewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        overviewAdapter.setListener(new OverflowCloudAdapter2.OverflowCloudListener() {
            @Override
            public void onEscrowClick() {
                // A trans_pwd of "1" opens escrow directly. "0" first opens the password setup
                // under request 34, and onActivityResult opens escrow once that returns RESULT_OK.
                // Any other value does nothing.
                if ("1".equals(PreferenceStore.getInstance(context).getLoginData().getTrans_pwd())) {
                    Intent intent = new Intent(context, EscrowActivity.class);
                    startActivityForResult(intent, 999);
                } else if ("0".equals(PreferenceStore.getInstance(context).getLoginData().getTrans_pwd())) {
                    Intent intent = new Intent(context, SetTransPwdActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 34);
                }
            }

            @Override
            public void onFreezeClick() {
                Intent intent = new Intent(context, AssettransferActivity.class);
                startActivityForResult(intent, 999);
            }

            @Override
            public void onExchangeClick() {
                Intent intent = new Intent(context, SVCChangeActivity.class);
                // Passes total_svc from the last overview load, so this needs indexData to be
                // loaded.
                intent.putExtra("total_svc", indexData.getTotal_svc());
                startActivityForResult(intent, 999);
            }

            @Override
            public void onRecordClick() {
                Intent intent = new Intent(context, HistoryOfSportsActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onTextClick(TextView stepCount) {
                // canSync blocks repeated taps while a sync is pending. The paths in syncSteps,
                // handleSyncResult, a failed wear-time read and the upload response that end an
                // attempt set it back to true.
                if (canSync) {
                    canSync = false;
                    syncSteps(stepCount);
                }
            }

            @Override
            public void onMoreClick() {
                openRuleDescription(context, "20", "");
            }

            @Override
            public void onMillClick() {
                // The guard is cleared again in both the success and the error callbacks of
                // loadStepSources.
                if (canLoadSources) {
                    canLoadSources = false;
                    loadStepSources();
                }
            }

            @Override
            public void onLicenseClick() {
                openActivity(context, ExploitationActivity.class);
            }

            @Override
            public void onMinersClick() {
                Intent intent = new Intent(context, MinerActivity.class);
                startActivityForResult(intent, 999);
            }

            @Override
            public void onSignInClick() {
                // A successful sign-in reloads the overview, which also dismisses the progress
                // dialog.
                loadReleaseStatus();
            }

            @Override
            public void onSignDetailClick() {
                openRuleDescription(context, "16", getResources().getString(R.string.gongxian_duihuan_shuoming));
            }

            @Override
            public void onShareClick() {
                Intent intent = new Intent(context, TodayRecommendActivity.class);
                startActivityForResult(intent, 93);
            }

            @Override
            public void onCloudClick() {
                Intent intent = new Intent(context, AssetsActivity.class);
                intent.putExtra("from", "balance");
                startActivity(intent);
            }

            @Override
            public void onReleaseClick() {
                Intent intent = new Intent(context, OverflowCloudBalanceActivity.class);
                intent.putExtra("from", "release");
                startActivity(intent);
            }

            @Override
            public void onItemAnimationEnd(int position) {
                // position indexes the receive list held on row 0, not the items list.
                receiveReward(position);
            }
        });

        // The dialog is created here but not shown. Because progressDialog is non-null from now
        // on, loadReleaseStatus always takes its show branch.
        progressDialog = new CommonDialog(context);
        
        // Built before any load, so stepSourceAdapter and stepSourceDialog exist by the time a
        // source-list response arrives.
        initStepSourceDialog();
        
        loadOverviewData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK acts. 999 and 93 reload the overview so balances changed on those screens
        // show up. 34 (transaction password set) goes on to the escrow screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:
                case 93:
                    loadOverviewData();
                    break;
                case 34:
                    Intent intent = new Intent(context, EscrowActivity.class);
                    startActivityForResult(intent, 999);
                    break;
            }
        }
    }

    //加载数据
    private void loadOverviewData() {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<OverflowCloudIndexBean> gsonRequest = new GsonRequest<OverflowCloudIndexBean>(ApiUrls.sviIndexUrl, OverflowCloudIndexBean.class, new ResponseCallbacks.SuccessListener<OverflowCloudIndexBean>() {
            @Override
            public void onResponse(OverflowCloudIndexBean response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Result code 10000 is the success case for every request in this screen; any
                // other code shows the server's message.
                if (response.getResult().getCode() == 10000) {
                    indexData = response.getData();
                    // Items are cleared before the null check, so a success with no data leaves an
                    // empty list. A non-success code leaves the old rows in place.
                    items.clear();
                    if (indexData != null) {

                        // Row 0 carries the balances in setters whose names do not match. rankName
                        // holds total_svc, rankIcon holds free_svc, code holds freeze_svc and
                        // rankDesc holds usable_svc. receiveReward later reads and rewrites
                        // rankName, rankIcon and rankDesc.
                        ContributionInfo2 contributionInfo0 = new ContributionInfo2();
                        contributionInfo0.setRank(0);
                        contributionInfo0.setRankName(indexData.getTotal_svc());
                        contributionInfo0.setRankIcon(indexData.getFree_svc());
                        contributionInfo0.setCode(indexData.getFreeze_svc());
                        contributionInfo0.setRankDesc(indexData.getUsable_svc());
                        contributionInfo0.setReceiveList(indexData.getReceive());
                        items.add(contributionInfo0);

                        // Row 1 holds today's step limit, the three svc counts, today's total and
                        // the sentence list.
                        ContributionInfo2 contributionInfo1 = new ContributionInfo2();
                        contributionInfo1.setRank(1);
                        contributionInfo1.setReceiveCount(indexData.getMax_steps());
                        contributionInfo1.setOrderStatus(indexData.getSvc_entity_num());
                        contributionInfo1.setOrderTime(indexData.getSvc_fictitious_num());
                        contributionInfo1.setOrderNo(indexData.getSvc_miner_num());
                        contributionInfo1.setPayStatus(indexData.getToday_total_svc());
                        contributionInfo1.setBiaoYuList(indexData.getSentence_list());
                        items.add(contributionInfo1);

                        ContributionInfo2 contributionInfo2 = new ContributionInfo2();
                        contributionInfo2.setRank(2);
                        contributionInfo2.setStartTime(indexData.getCertificater_total_num());
                        contributionInfo2.setEndTime(indexData.getMiner_total_num());
                        items.add(contributionInfo2);

                        ContributionInfo2 contributionInfo3 = new ContributionInfo2();
                        contributionInfo3.setRank(3);
                        contributionInfo3.setRemark(indexData.getTotal_contribution());
                        contributionInfo3.setExtra(indexData.getProduce_fictitious());
                        contributionInfo3.setContributionList(indexData.getContribution_value());
                        items.add(contributionInfo3);

                        // Contribution entries are split across rows. Element 0 reaches the
                        // adapter only inside row 3's list, element 1 becomes the rank 4 title
                        // row, and elements from index 2 on each become a rank 5 row. This assumes
                        // at least two entries.
                        ArrayList<ContributionValueBean> contributionValueList = indexData.getContribution_value();
                        ContributionInfo2 contributionEachTitleInfo = new ContributionInfo2();
                        contributionEachTitleInfo.setRank(4);
                        contributionEachTitleInfo.setContributionValue(contributionValueList.get(1));
                        items.add(contributionEachTitleInfo);

                        // Example: with 5 entries the loop adds rows for indices 2, 3 and 4, so
                        // items ends with 4 + 1 + 3 = 8 rows.
                        for (int i = 2; i < contributionValueList.size(); i++) {
                            ContributionInfo2 contributionEachInfo = new ContributionInfo2();
                            contributionEachInfo.setRank(5);
                            contributionEachInfo.setContributionValue(contributionValueList.get(i));
                            items.add(contributionEachInfo);
                        }
                    }
                } else {
                    BaseActivity.showToast(context, response.getResult().getMsg());
                }
                // Runs for success and error codes alike, so the list is redrawn either way.
                overviewAdapter.refresh();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A network failure dismisses the dialog and toasts; items stay as they were.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                BaseActivity.showToast(context, "获取数据失败");
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    /**
     * Looks up the watch by the address stored in WatchMessageInfo. If the device is known, it
     * records the connection state, registers notifyListener and requests current sport info,
     * whose result goes to code 87. In every other case it only redraws the list.
     */
    public void refreshSteps() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        WatchMessageInfo watchMessage = PreferenceStore.getInstance(context).getWatchMessage();
        if (watchMessage != null) {
            String watchAddress = watchMessage.getWatchAddress();
            LogUtils.log("stepyi+address" + watchAddress);
            if (watchAddress != null && !"".equals(watchAddress)) {
                String stepsSource = PreferenceStore.getInstance(context).getLoginData().getStepsSource();
                if (stepsSource.equals("2")) {
                    adapter.isEnabled();
                }
                BluetoothLeDevice localDevice = watch.getBluetoothLeDevice(watchAddress);
                // Reset before the lookup, so an unknown device counts as not connected.
                connected = false;
                if (localDevice != null) {
                    connected = watch.isConnect(localDevice);
                    watch.setSportNotifyListener(notifyListener);
                    // Requested whether or not isConnect returned true. A failure under code 87 is
                    // only logged.
                    watch.getSportInfo(InfoType.CURRENT_INFO, new WatchCallback(87));
                } else {
                    overviewAdapter.refresh();
                }
            } else {
                overviewAdapter.refresh();
            }
        } else {
            overviewAdapter.refresh();
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE and also starts the service, so it keeps running after this
     * screen unbinds. The username extra goes with both calls.
     */
    private void bindStepService() {
        Intent intent = new Intent(context, StepService.class);
        intent.putExtra("username", username);
        serviceBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.startService(intent);
    }

    /**
     * Branches on the stored step source. "2" is the watch, "1" is the phone database, and "0"
     * uses the phone database only when is_repair is "1". Every path that does not upload sets
     * canSync back to true; uploads restore it in their response.
     */
    private void syncSteps(TextView stepCount) {
        String stepsSource = PreferenceStore.getInstance(context).getLoginData().getStepsSource();
        if (stepsSource.equals("2")) {
            // Here the address comes from the login data's mac, upper-cased, while refreshSteps
            // uses the WatchMessageInfo address.
            String watchAddress = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();
            BluetoothLeDevice localDevice = watch.getBluetoothLeDevice(watchAddress);
            if (localDevice != null) {
                connected = watch.isConnect(localDevice);
            } else {
                connected = false;
            }
            if (connected) {
                // Both calls are asynchronous. handleSyncResult, reached through code 86, compares
                // whatever localSteps holds when the wear time arrives, which depends on whether
                // the code 87 result was handled first.
                refreshSteps();
                watch.getWearTime(InfoType.CURRENT_INFO, new WatchCallback(86));
            } else {
                // When offline, the comparison uses the watch steps and wear time stored by
                // earlier reads against the synced totals for today.
                localSteps = getWatchStepsToday();
                long localWearTime = getWatchWearTimeToday();
                int superBoxsteps = getLocalStepsToday();
                long wearTimeToday = getLocalWearTimeToday();
                if (localSteps == 0 && localWearTime == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                    canSync = true;
                }

                // Steps and wear time are each compared with the synced values as a change check.
                // Only when both match is it treated as nothing new.
                if (localSteps != 0 && localWearTime != 0 && (superBoxsteps != localSteps || wearTimeToday != localWearTime)) {
                    // Between 22:00 and midnight any rise in steps is uploaded; at other hours the
                    // rise must exceed 50. Example: synced 1000 and watch 1040 gives a walk-more
                    // toast at 21:00 but an upload at 22:30, while 1051 uploads at any hour. If
                    // only the wear time moved, the difference is 0 and the walk-more toast shows.
                    if (isSyncWindow() && localSteps - superBoxsteps > 0) {
                        uploadSteps(localSteps, localWearTime, watchMode, "2", "2");
                    } else if (localSteps - superBoxsteps > 50) {
                        uploadSteps(localSteps, localWearTime, watchMode, "2", "2");
                    } else {
                        Toast.makeText(this, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                        canSync = true;
                    }
                } else {
                    canSync = true;
                    Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (stepsSource.equals("1")) {
            // The phone path compares today's StepDao count with the last phone upload from
            // getPhoneStepsToday.
            today = DateUtil.getCurrentDate();
            todayEntity = stepDao.loadStep(today);
            int superBoxsteps = getPhoneStepsToday();
            Log.e("858585", "handleMessage: " + superBoxsteps);
            if (todayEntity != null) {
                // The tapped text view shows the database count before any decision is made.
                stepCount.setText(todayEntity.getSteps());
            }
            // No row, or a count of "0", means there is nothing to sync.
            if (todayEntity != null && !todayEntity.getSteps().equals("0")) {
                if (Integer.parseInt(todayEntity.getSteps()) == superBoxsteps) {
                    Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                    canSync = true;
                } else {
                    // Same window-or-more-than-50 rule as the watch path, uploaded as source "1"
                    // in defaultMode.
                    if (isSyncWindow() && Integer.parseInt(todayEntity.getSteps()) - superBoxsteps > 0) {
                        uploadSteps(Integer.parseInt(todayEntity.getSteps()), 0, defaultMode, "1", "2");
                        Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(todayEntity.getSteps()) - superBoxsteps > 50) {
                        uploadSteps(Integer.parseInt(todayEntity.getSteps()), 0, defaultMode, "1", "2");
                        Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                        canSync = true;
                    }
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                canSync = true;
            }
        } else if (stepsSource.equals("0")) {
            // Source "0" syncs only when is_repair is "1". It uses the phone comparison but
            // uploads as source "2" with a wear time of 0, so uploadSteps skips it only when the
            // step count is also 0.
            if (PreferenceStore.getInstance(context).getLoginData().getIs_repair().equals("1")) {
                today = DateUtil.getCurrentDate();
                todayEntity = stepDao.loadStep(today);
                int superBoxsteps = getPhoneStepsToday();
                if (todayEntity != null) {
                    stepCount.setText(todayEntity.getSteps());
                }
                if (todayEntity != null && !todayEntity.getSteps().equals("0")) {
                    if (Integer.parseInt(todayEntity.getSteps()) == superBoxsteps) {
                        Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        canSync = true;
                    } else if (isSyncWindow() && Integer.parseInt(todayEntity.getSteps()) - superBoxsteps > 0) {
                        uploadSteps(Integer.parseInt(todayEntity.getSteps()), 0, defaultMode, "2", "2");
                        Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(todayEntity.getSteps()) - superBoxsteps > 50) {
                        uploadSteps(Integer.parseInt(todayEntity.getSteps()), 0, defaultMode, "2", "2");
                        Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                        canSync = true;
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                    canSync = true;
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                canSync = true;
            }
        }


    }

    /**
     * Dispatches watch results by code. 87 handles sport data, 86 handles wear time for a tapped
     * or source-switch sync, 4 handles steps and then reads the wear time under 89, 89 runs a
     * background upload with type "1", and 88 stores the wear time. Returning false lets the
     * Handler's default handleMessage run as well, and that method does nothing.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 87:
                    handleWatchSteps(msg);
                    break;

                case 86:
                    handleSyncResult(msg);
                    break;

                case 4:
                    //手表当前步数，随后读取佩戴时长
                    Sport sport = parseSport(msg.obj.toString());
                    watchSteps = sport.getStep();
                    watch.getWearTime(InfoType.CURRENT_INFO, new WatchCallback(89));
                    break;
                case 89:
                    wearTime = parseWearTime(msg.obj.toString());
                    int superBoxsteps = getLocalStepsToday();
                    long wearTimeToday = getLocalWearTimeToday();
                    // Skips the upload when both values are 0, or when the step plus wear-time sum
                    // equals the synced sum. Example: synced 3000 steps and 1200 wear make 4200,
                    // so a reading of 3100 and 1200 makes 4300 and is uploaded.
                    if (!(wearTime.getWearTime() == 0 && watchSteps == 0)) {
                        if (wearTime.getWearTime() + watchSteps == superBoxsteps + wearTimeToday) {
                        } else {
                            uploadSteps(watchSteps, wearTime.getWearTime(), watchMode, "2", "1");
                        }
                    }
                    break;
                case 88:
                    WearTime wearTime = parseWearTime(msg.obj.toString());
                    long oppTime = wearTime.getWearTime();
                    String today = DateUtil.getCurrentDate();
                    // Stored under today's date as the watch wear time; getWatchWearTimeToday
                    // reads it in the offline sync paths.
                    PreferenceStore.getInstance(context).saveWatchTime(oppTime, today);
                    break;
            }
            return false;
        }
    };


    /**
     * Created during field initialization on the main thread, so callbacks posted from watch
     * threads run there. It is declared after handlerCallback because field initializers run in
     * textual order, and in the reverse order the Handler would receive null.
     */
    private Handler messageHandler = new Handler(handlerCallback);

    /**
     * Takes a sport payload as both watchSteps and localSteps, stores it per user and date,
     * forwards it to StepService when bound, and shows it in the list.
     */
    private void handleWatchSteps(Message msg) {
        Sport sport = parseSport(msg.obj.toString());
        watchSteps = sport.getStep();
        localSteps = sport.getStep();
        LogUtils.log("stepyi" + localSteps);
        String stepsSource = PreferenceStore.getInstance(context).getLoginData().getStepsSource();
        String today = DateUtil.getCurrentDate();
        String userName = PreferenceStore.getInstance(context).getLoginData().getBase().getUsername();
        PreferenceStore.getInstance(context).saveWatchSteps(watchSteps, today, userName);
        if (serviceBinder != null) {
            // Forwarding also triggers a wear-time read under code 88, so the stored wear time
            // follows the stored steps.
            sendStepsToService(serviceBinder, watchSteps);
        }
        overviewAdapter.setStepCount(watchSteps);
    }

    class WatchCallback implements BleCallback {

        int what;

        /**
         * what is the message code the result is posted under. A failure is logged, and only a
         * failed wear-time read for a sync (what 86) posts to messageHandler, to let sync be
         * tapped again.
         */
        WatchCallback(int what) {
            this.what = what;
        }

        @Override
        public void onSuccess(Object o, String deviceMac) {
            LogUtils.log(o.toString() + "成功deviceMac ====" + deviceMac);
            String value = o.toString();
            // The result's string form is carried as msg.obj, and the handler parses it as JSON
            // for the code it was created with.
            Message msg = messageHandler.obtainMessage(what, value);
            messageHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(BleException e, String deviceMac) {
            LogUtils.log(e.toString() + "失败deviceMac ====" + deviceMac);
            if (what == 86) {
                // Posted rather than set directly so the flag changes on the handler's thread,
                // like every other write to canSync.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        canSync = true;
                    }
                });
            }
        }
    }

    /**
     * Parses a Gson JSON sport; an empty string returns null instead of parsing.
     */
    private Sport parseSport(String value) {
        Type type = new TypeToken<Sport>() {
        }.getType();
        Gson gson = new Gson();
        Sport sport = null;
        if (!"".equals(value))
            sport = gson.fromJson(value, type);
        return sport;
    }

    /**
     * Stores the steps again under this user, requests the wear time under code 88, then sends
     * message 4 with a "watchsteps" extra to StepService. A new Messenger wraps the same binder on
     * each call, and a RemoteException is only printed.
     */
    private void sendStepsToService(IBinder iBinder, int steps) {
        String today = DateUtil.getCurrentDate();
        PreferenceStore.getInstance(context).saveWatchSteps(steps, today, username);
        watch.getWearTime(InfoType.CURRENT_INFO, new WatchCallback(88));
        messenger = new Messenger(iBinder);
        Message msg = Message.obtain(null, 4);
        Bundle bundle = new Bundle();
        bundle.putInt("watchsteps", steps);
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides a watch sync once the wear time is known. In state 0 it applies the change check and
     * then the window-or-more-than-50 rule. In state 1, after a switch to the watch, it uploads
     * unless both values are 0, then resets the state to 0. Example for state 0: synced 2000 steps
     * and 600 wear, read 2030 and 650, gives sums of 2680 and 2600, which differ. The 30-step rise
     * then uploads only between 22:00 and midnight.
     */
    private void handleSyncResult(Message msg) {
        wearTime = parseWearTime(msg.obj.toString());

        //已同步的当天步数，运动时长
        int superBoxsteps = getLocalStepsToday();
        long wearTimeToday = getLocalWearTimeToday();
        Log.e("858585", "handleMessage: " + superBoxsteps);

        if (syncState == 0) {
            if (wearTime.getWearTime() == 0 && localSteps == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                canSync = true;
            } else if (wearTime.getWearTime() + localSteps != superBoxsteps + wearTimeToday) {
                if (isSyncWindow() && localSteps - superBoxsteps > 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                    uploadSteps(localSteps, wearTime.getWearTime(), watchMode, "2", "2");
                } else if (localSteps - superBoxsteps > 50) {
                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                    uploadSteps(localSteps, wearTime.getWearTime(), watchMode, "2", "2");
                } else {
                    Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                    canSync = true;
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                canSync = true;
            }
        } else if (syncState == 1) {
            if (wearTime.getWearTime() == 0 && localSteps == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                canSync = true;
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                uploadSteps(localSteps, wearTime.getWearTime(), watchMode, "2", "2");
            }
            syncState = 0;
        }
    }

    /**
     * Parses wear time the same way as parseSport; an empty string gives null.
     */
    private WearTime parseWearTime(String value) {
        Type type = new TypeToken<WearTime>() {
        }.getType();
        Gson gson = new Gson();
        WearTime wearTime = null;
        if (!"".equals(value))
            wearTime = gson.fromJson(value, type);
        return wearTime;
    }

    /**
     * Returns the watch steps already uploaded today. A stored -1 means no value for today, so the
     * old entry is cleared and 0 is saved under today's date so later reads find it. A successful
     * watch-mode upload raises it.
     */
    public int getLocalStepsToday() {
        String today = DateUtil.getCurrentDate();
        int superBoxsteps = PreferenceStore.getInstance(context).getWatchStepSyncNum(today);
        if (superBoxsteps == -1) {
            superBoxsteps = 0;
            PreferenceStore.getInstance(context).clearWatchStepSyncNum();
            PreferenceStore.getInstance(context).saveWatchStepSyncNum(today, superBoxsteps);
        } else {
            superBoxsteps = PreferenceStore.getInstance(context).getWatchStepSyncNum(today);
        }
        return superBoxsteps;
    }

    /**
     * Returns the wear time already uploaded today, using the same -1 check and seeding as
     * getLocalStepsToday; it is saved after each successful watch-mode upload.
     */
    public long getLocalWearTimeToday() {
        String today = DateUtil.getCurrentDate();
        long wearTimeToday = PreferenceStore.getInstance(context).getWatchTimeSync(today);
        if (wearTimeToday == -1) {
            wearTimeToday = 0;
            PreferenceStore.getInstance(context).clearWatchTimeSync();
            PreferenceStore.getInstance(context).saveWatchTimeSync(today, wearTimeToday);
        } else {
            wearTimeToday = PreferenceStore.getInstance(context).getWatchTimeSync(today);
        }
        return wearTimeToday;
    }

    /**
     * Counts minutes since midnight, so 22:00 is 1320. Example: 22:15 gives 1335 and is inside,
     * while 21:59 gives 1319 and is outside. The highest value is 1439, so the upper bound always
     * holds and the window runs from 22:00 to 23:59.
     */
    public boolean isSyncWindow() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int target = hour * 60 + minute;
        return target >= 22 * 60 && target <= 1440;
    }

    /**
     * Skips phone-source uploads of 0 steps and watch-source uploads where steps and wear time are
     * both 0. Otherwise it posts steps, mileage, wear time, type, source and the current Unix time
     * in seconds. In this screen, type is "2" for user-started syncs and "1" for the background
     * upload under code 89.
     */
    public void uploadSteps(final int steps, final long timeLength, final int mode, final String source, String type) {
        if ("1".equals(source) && steps == 0) {
            return;
        }
        if ("2".equals(source) && steps == 0 && timeLength == 0) {
            return;
        }
        // Mileage is derived from the step count by AppUtils.formatPoints, so it is never sent on
        // its own.
        final String mileage = AppUtils.formatPoints(steps);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("steps", "" + steps);
        params.put("mileage", mileage);
        params.put("timeLength", "" + timeLength);
        params.put("type", type);
        params.put("source", source);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        GsonRequest<PackageUpdateInfo> gsonRequest = new GsonRequest<PackageUpdateInfo>(ApiUrls.saveExerciseLogV2Url, PackageUpdateInfo.class, new ResponseCallbacks.SuccessListener<PackageUpdateInfo>() {
            @Override
            public void onResponse(PackageUpdateInfo response) {
                if (response.getResult().getCode() == 10000) {

                    if (syncMode == 0)
                        Toast.makeText(context, context.getResources().getString(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                    syncMode = 0;

                    if (mode == defaultMode) {
                        // The uploaded count becomes the new phone baseline, so the next tap
                        // compares against it.
                        PreferenceStore.getInstance(context).saveSuperStepSyncNum(DateUtil.getCurrentDate(), steps);

                        loadOverviewData();
                    } else if (mode == watchMode) {
                        if (pendingSync == 1) {
                            loadOverviewData();
                        } else {
                            loadOverviewData();
                        }
                        pendingSync = 0;
                        // The uploaded steps and wear time become the watch baselines read by
                        // getLocalStepsToday and getLocalWearTimeToday.
                        PreferenceStore.getInstance(context).saveWatchStepSyncNum(DateUtil.getCurrentDate(), steps);
                        PreferenceStore.getInstance(context).saveWatchTimeSync(DateUtil.getCurrentDate(), timeLength);
                    }
                } else {
                    showErrorDialog(response.getResult().getMsg());
                }
                // Runs for success and refused codes alike, so the next tap is allowed once the
                // server answers.
                canSync = true;
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request re-enables sync without changing any stored baseline.
                canSync = true;
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(gsonRequest);
    }

    private void showErrorDialog(String msg) {
        // Both listener methods are empty, so the dialog's own handling closes it; the message
        // goes in as a plain TextView.
        CommonDialog dialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.main_text_color));
        textView.setText(msg);
        dialog.addContentView(textView);
        dialog.show();
    }

    /**
     * Today's watch steps stored for this user. A stored -1 clears the user's old entry and seeds
     * 0 for today. handleWatchSteps and sendStepsToService write it.
     */
    public int getWatchStepsToday() {
        String today = DateUtil.getCurrentDate();
        int watchSteps = PreferenceStore.getInstance(context).getWatchSteps(today, loginData.getUsername());
        if (watchSteps == -1) {
            watchSteps = 0;
            PreferenceStore.getInstance(context).clearWatchSteps(loginData.getUsername());
            PreferenceStore.getInstance(context).saveWatchSteps(watchSteps, today, loginData.getUsername());
        } else {
            watchSteps = PreferenceStore.getInstance(context).getWatchSteps(today, loginData.getUsername());
        }
        return watchSteps;
    }

    /**
     * Today's watch wear time; code 88 writes it, and -1 is replaced with a stored 0 for today.
     */
    public long getWatchWearTimeToday() {
        String today = DateUtil.getCurrentDate();
        long watchWearTime = PreferenceStore.getInstance(context).getWatchTime(today);
        if (watchWearTime == -1) {
            watchWearTime = 0;
            PreferenceStore.getInstance(context).clearWatchTime();
            PreferenceStore.getInstance(context).saveWatchTime(watchWearTime, today);
        } else {
            watchWearTime = PreferenceStore.getInstance(context).getWatchTime(today);
        }
        return watchWearTime;
    }

    /**
     * Phone steps already uploaded today, written by a defaultMode upload; -1 is replaced with a
     * stored 0 for today.
     */
    public int getPhoneStepsToday() {
        String today = DateUtil.getCurrentDate();
        int superBoxsteps = PreferenceStore.getInstance(context).getSuperStepSyncNum(today);
        if (superBoxsteps == -1) {
            superBoxsteps = 0;
            PreferenceStore.getInstance(context).clearSuperStepSyncNum();
            PreferenceStore.getInstance(context).saveSuperStepSyncNum(today, superBoxsteps);
        } else {
            superBoxsteps = PreferenceStore.getInstance(context).getSuperStepSyncNum(today);
        }
        return superBoxsteps;
    }

    private void loadStepSources() {

        // The first call only creates the dialog without showing it, and later calls reuse and
        // show it.
        if (syncDialog == null) {
            syncDialog = new CommonDialog(context);
        } else {
            syncDialog.show();
        }

        HashMap<String, String> params = CommonParams.buildCommonParams(context);

        GsonRequest<StepsSourceListInfo> sourcesRequest = new GsonRequest<StepsSourceListInfo>(ApiUrls.svcSourceListUrl, StepsSourceListInfo.class, new ResponseCallbacks.SuccessListener<StepsSourceListInfo>() {
            @Override
            public void onResponse(StepsSourceListInfo response) {
                if (syncDialog.isShowing()) {
                    syncDialog.dismiss();
                }

                if (response.getResult().getCode() == 10000) {
                    ArrayList<StepsSourceListBean> list = response.getData().getList();
                    // A null or empty list means no source can be chosen, so the purchase prompt
                    // appears instead of the chooser.
                    if (list == null) {
                        showBuyWatchDialog();
                    } else {
                        if (list.size() == 0) {
                            showBuyWatchDialog();
                        } else {
                            // Copies into the list the adapter already holds, then notifies it
                            // before showing the chooser.
                            stepSourceBeans.clear();
                            for (int i = 0; i < list.size(); i++) {
                                stepSourceBeans.add(list.get(i));
                            }
                            stepSourceAdapter.notifyDataSetChanged();
                            stepSourceDialog.show();
                        }
                    }
                } else {
                    showMessageDialog(response.getResult().getMsg());
                }
                // Reset only after the response is handled, so a second tap cannot open two
                // choosers.
                canLoadSources = true;
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (syncDialog.isShowing()) {
                    syncDialog.dismiss();
                }
                canLoadSources = true;
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params, context);

        requestQueue.add(sourcesRequest);
    }

    private void showBuyWatchDialog() {
        CommonDialog remindDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                // The highlighted cancel button leads to the package screen, and confirm leads to
                // the watch product.
                Intent intent = new Intent(context, SuperPackageActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void onConfirm() {
                //跳转到手表商品详情
                if ("".equals(indexData.getWatchUrl())) {
                    showMessageDialog("功能正在维护中");
                } else {
                    Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                    String urlStr = indexData.getWatchUrl();
                    // The gid is the path segment after "gopenid". Example: ".../gopenid/123/x"
                    // splits into [..., "gopenid", "123", "x"], which gives gid "123". The full
                    // URL is passed as well.
                    String[] split = urlStr.split("/");
                    for (int index = 0; index < split.length; index++) {
                        if (split[index].equals("gopenid")) {
                            intent.putExtra("gid", split[index + 1]);
                        }
                    }
                    intent.putExtra("url", indexData.getWatchUrl());
                    context.startActivity(intent);
                }
            }
        });
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(context.getResources().getString(R.string.you_no_kuang_ji_or_watch));
        textView.setTextColor(context.getResources().getColor(R.color.main_text_color));
        remindDialog.setCancelHighlighted(context, context.getResources().getString(R.string.buy_mills), context.getResources().getString(R.string.buy_watch));
        remindDialog.addContentView(textView);
        remindDialog.setDismissOnOutsideTouch(true);
        remindDialog.show();
    }

    private void showMessageDialog(String msg) {
        // Kept in the remindDialog field so its confirm handler can dismiss it; each call replaces
        // the field.
        remindDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (remindDialog != null) {
                    if (remindDialog.isShowing()) {
                        remindDialog.dismiss();
                    }
                }
            }
        });
        TextView textView = new TextView(context);
        textView.setText(msg);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        remindDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));

        remindDialog.addContentView(textView);
        remindDialog.show();

    }

    private void loadReleaseStatus() {
        // progressDialog is non-null once initViews has run, so the dialog is shown. On success it
        // is dismissed by loadOverviewData's callbacks rather than here.
        if (progressDialog == null) {
            progressDialog = new CommonDialog(context);
        } else {
            progressDialog.show();
        }

        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<BaseInfo> gsonRequest = new GsonRequest<BaseInfo>(ApiUrls.svcSignUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo response) {
                if (response.getResult().getCode() == 10000) {
                    //成功后，更新页面
                    loadOverviewData();
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    BaseActivity.showToast(context, response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, params, context);

        requestQueue.add(gsonRequest);
    }

    //领取
    private void receiveReward(int position) {
        // The request is keyed by the addtime of the tapped receive entry. Row 0 and its list are
        // captured now, and the response updates those objects in place.
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        final ContributionInfo2 overview = items.get(0);
        final ArrayList<Receive> receiveList = overview.getReceiveList();
        params.put("addtime", receiveList.get(position).getAddtime());

        GsonRequest<ReceiveSviInfo> receiveRequest = new GsonRequest<ReceiveSviInfo>(ApiUrls.sviReceiveUrl, ReceiveSviInfo.class, new ResponseCallbacks.SuccessListener<ReceiveSviInfo>() {
            @Override
            public void onResponse(ReceiveSviInfo response) {
                if (response.getResult().getCode() == 10000) {
                    //设置页面信息
                    overview.setRankIcon(response.getData().getRel_blance());
                    // The new total is the old rankName plus the entry's svi, formatted to four
                    // decimals. Example: "12.5" plus "0.25" gives 12.75, which becomes "12.7500".
                    // rankIcon and rankDesc take the server's balances, and the entry is hidden.
                    double usable = Double.parseDouble(overview.getRankName()) + Double.parseDouble(receiveList.get(position).getSvi());
                    DecimalFormat decimalFormat = new DecimalFormat("0.0000");
                    String sviStr = decimalFormat.format(usable);
                    overview.setRankName(sviStr);
                    overview.setRankDesc(response.getData().getBlance());
                    receiveList.get(position).setShow(false);
                } else {
                    BaseActivity.showToast(context, response.getResult().getMsg());
                }
                // Refreshes on refused codes too, and so does the error listener, so the row
                // redraws after its claim animation in every case.
                overviewAdapter.refresh();
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                BaseActivity.showToast(context, "领取失败");
                overviewAdapter.refresh();
            }
        }, params, context);
        requestQueue.add(receiveRequest);
    }

    private void initStepSourceDialog() {
        // Built once and reused. Its list shares stepSourceBeans with the adapter, and the window
        // is set to full width and centred.
        stepSourceDialog = new Dialog(context, R.style.DialgStyle);
        stepSourceDialog.setCancelable(true);
        Window stepSourceWindow = stepSourceDialog.getWindow();
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_steps_mode, null);
        stepSourceList = (MyListView) dialogView.findViewById(R.id.dialog_lv);
        stepSourceAdapter = new StepsSourceAdapter(context, stepSourceBeans);
        stepSourceList.setAdapter(stepSourceAdapter);
        stepSourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String state = stepSourceBeans.get(position).getState();
                // Only state "0" entries can be chosen; taps on state "1" entries do nothing.
                if (state.equals("0")) {
                    if (stepSourceDialog != null && stepSourceDialog.isShowing()) {
                        stepSourceDialog.dismiss();
                    }
                    String stepsSource = stepSourceBeans.get(position).getId();
                    String watchAddress = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();

                    //判断手表是否存在并已连接
                    BluetoothLeDevice localDevice = watch.getBluetoothLeDevice(watchAddress);
                    if (localDevice != null) {
                        connected = watch.isConnect(localDevice);
                    } else {
                        connected = false;
                    }
                    if (stepsSource.equals("1")) {
                        // The server request is sent first, but the local source, the EventBus
                        // post and the service notice all happen immediately, without waiting for
                        // the answer.
                        changeStepsSource("1");
                        LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                        loginData.setStepsSource("1");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);
                        EventBus.getDefault().post(loginData);
                        notifyStepsSource("1");
                        CurrentApplication.setJPushTags();
                    } else if (stepsSource.equals("2")) {
                        // Choosing the watch also shows the sync tip dialog in either branch
                        // below.
                        changeStepsSource("2");
                        if (stepSourceDialog != null && stepSourceDialog.isShowing()) {
                            stepSourceDialog.dismiss();
                            showSyncTip();
                        } else {
                            showSyncTip();
                        }

                        LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                        loginData.setStepsSource("2");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);
                        EventBus.getDefault().post(loginData);
                        notifyStepsSource("2");
                        CurrentApplication.setJPushTags();
                    }


                } else if (state.equals("1")) {

                }
            }
        });
        stepSourceWindow.setContentView(dialogView);
        stepSourceWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        stepSourceWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Skipped until StepService has connected.
     */
    public void notifyStepsSource(String stepsSource) {
        if (serviceBinder != null) {
            sendStepsSourceToService(serviceBinder, stepsSource);
        }
    }

    private void sendStepsSourceToService(IBinder iBinder, String stepsSource) {
        messenger = new Messenger(iBinder);
        // Message code 3 carries the new source under the "stepsSource" key.
        Message msg = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putString("stepsSource", stepsSource);
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * A refusal or a failed request is shown; the local switch made by the caller stays in place.
     */
    private void changeStepsSource(final String way) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("way", way);

        GsonRequest<BaseInfo> changeWayRequest = new GsonRequest<BaseInfo>(ApiUrls.switchStepSourceUrl, BaseInfo.class, new ResponseCallbacks.SuccessListener<BaseInfo>() {
            @Override
            public void onResponse(BaseInfo response) {
                if (response.getResult().getCode() == 10000) {
                    LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                    // Switching to the phone reloads today's database row, shows its count and
                    // uploads it unless it is missing or "0". This upload has no change check or
                    // window rule.
                    if (way.equals("1")) {

                        today = DateUtil.getCurrentDate();
                        todayEntity = stepDao.loadStep(today);

                        loginData.setStepsSource("1");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);

                        if (todayEntity != null)
                            overviewAdapter.setStepCount(Integer.parseInt(todayEntity.getSteps()));
                        //数据库里有数据，并且数据不为0
                        if (todayEntity != null && !todayEntity.getSteps().equals("0")) {
                            uploadSteps(Integer.parseInt(todayEntity.getSteps()), 0, defaultMode, "1", "2");
                            Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                        } else {
                            stepSourceAdapter.notifyDataSetChanged();
                        }
                    } else if (way.equals("2")) {

                        loginData.setStepsSource("2");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);

                        // With the watch connected, it reads steps and then wear time under code
                        // 86. Because syncState is 1, handleSyncResult uploads without comparing.
                        // pendingSync marks the upload as coming from a source switch.
                        if (connected) {
                            refreshSteps();
                            syncState = 1;
                            pendingSync = 1;
                            watch.getWearTime(InfoType.CURRENT_INFO, new WatchCallback(86));
                        } else {
                            localSteps = getWatchStepsToday();
                            overviewAdapter.setStepCount(localSteps);
                            long localWearTime = getWatchWearTimeToday();
                            // Offline, the stored watch values are uploaded only when both steps
                            // and wear time are non-zero, again with no change check.
                            if (localSteps == 0 || localWearTime == 0) {
                                canSync = true;
                                stepSourceAdapter.notifyDataSetChanged();
                                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            } else {
                                pendingSync = 1;
                                uploadSteps(localSteps, localWearTime, watchMode, "2", "2");
                            }
                        }
                    }
                } else {
                    showErrorDialog(response.getResult().getMsg());
                }
            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        requestQueue.add(changeWayRequest);
    }

    private void showSyncTip() {
        // Kept in the tipDialog field so its confirm handler can dismiss it; each call replaces
        // the field.
        tipDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                if (tipDialog != null) {
                    if (tipDialog.isShowing()) {
                        tipDialog.dismiss();
                    }
                }
            }
        });
        TextView textView = new TextView(context);
        textView.setText(context.getResources().getString(R.string.syn_ti_shi));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color));
        tipDialog.setButtonTextColor(1, ContextCompat.getColor(context, R.color.mark_red_text));

        tipDialog.addContentView(textView);
        tipDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_tv:
                guideLayout.setVisibility(View.GONE);
                guideText.setVisibility(View.GONE);
                rewardPoolIcon.setAlpha(1f);
                // Clearing the flag keeps the guide hidden the next time initViews runs.
                PreferenceStore.getInstance(context).setOverflowGuide(false);
                overviewAdapter.refresh();
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.right_tv:
                startActivity(new Intent(context, WatchSettingActivity.class));
                break;
            case R.id.rewardPool_iv:
                startActivity(new Intent(context, RewardPoolActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        // serviceBound is true only when bindService succeeded. The queue created in onCreate is
        // stopped before the activity is torn down.
        if (serviceBound) {
            unbindService(serviceConnection);
        }
        requestQueue.stop();
        super.onDestroy();
    }
}
