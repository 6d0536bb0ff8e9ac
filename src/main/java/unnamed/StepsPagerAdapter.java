/*
 * Shows today's step count in a round progress ring on a single pager page and uploads that count
 * to the server from one of three sources. Sources "0" and "1" read today's row from the per-user
 * step database, and "2" uses the watch step and wear-time values held in preferences, or asks a
 * connected watch for its current wear time. Tapping the ring runs the upload checks. Tapping the
 * animated image fetches the available sources into a chooser dialog, and a choice there goes to
 * updateStepsSource, which switches the source and then uploads. The click listeners, network
 * callbacks and watchHandler share stepsSource, connected, cachedSteps, stepEntity and the two
 * pending flags, and the ring stays disabled until a branch finishes the attempt.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.activity.AllianceGoodsDetailActivity;
import com.zaltatia.yjy.ui.activity.HistoryOfSportsActivity;
import com.zaltatia.yjy.ui.activity.OverflowCloudActivity;
import com.zaltatia.yjy.ui.activity.SuperPackageActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.BaseInfo;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.OverflowCloudIndexData;
import com.zaltatia.yjy.ui.entity.PackageUpdateInfo;
import com.zaltatia.yjy.ui.entity.StepEntity;
import com.zaltatia.yjy.ui.entity.StepsSourceListBean;
import com.zaltatia.yjy.ui.entity.StepsSourceListInfo;
import com.zaltatia.yjy.ui.widget.GifView;
import com.zaltatia.yjy.ui.widget.MyListView;
import com.zaltatia.yjy.ui.widget.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.sdk.BluetoothLeDevice;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.InfoType;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class StepsPagerAdapter extends BasePagerAdapter {

    /**
     * Several callbacks cast this to OverflowCloudActivity, so the adapter has to be built with
     * that activity as its context.
     */
    private Context context;
    /**
     * Supplies the ring's maximum and the three counters shown on the page; setData replaces it
     * and rebuilds the page.
     */
    private OverflowCloudIndexData overflowData;
    /**
     * The ring that the load animation, the sync tap and every upload callback read and re-enable;
     * it is bound when position 0 is built.
     */
    private RoundProgressBar progressBarFirst;
    private RoundProgressBar progressBarSecond;
    private final RequestQueue requestQueue;
    private final Watch watch;
    /**
     * Set from watch.isConnect by the ring tap and the chooser tap, or pushed in through
     * setSyncState; it decides between asking the watch for data and using the stored watch
     * values.
     */
    private boolean connected;
    private GifView movieView;
    /**
     * sourceLocal and sourceWatch are integer mode codes, separate from the string source codes
     * "0" to "2"; they pick which "already synced" record uploadSteps updates and also serve as
     * the Message.what for watch replies.
     */
    private final int sourceLocal = 0; // 本地
    private final int sourceWatch = 1; // 手表
    private String currentDate;
    private final StepDao stepsDatabase;
    private StepEntity stepEntity;
    private WearTime wearTime;
    /**
     * Re-read from the saved login data each time a page is built, so a page rebuilt after a
     * source switch picks up the new value.
     */
    private String stepsSource = "0"; // 三个数据源：0，1，2
    private Dialog stepsModeDialog;
    private View dialogView;
    private MyListView stepsModeList;
    private StepsSourceAdapter stepsModeAdapter;
    private CommonDialog loadingDialog;
    private CommonDialog remindDialog;
    /**
     * The chooser's adapter holds this same list, so requestStepsSources clears and refills it in
     * place; replacing the reference would leave the adapter showing the old entries.
     */
    private ArrayList<StepsSourceListBean> stepsSourceList;
    /**
     * Set by setData; the buy dialog looks for the path segment after "gopenid" in it.
     */
    private String url = "";
    private CommonDialog syncTipDialog;
    private final LoginDataBase loginBase;
    /**
     * Indexed by page position, so it covers positions 0 and 1.
     */
    private int[] modeBackgrounds = {R.mipmap.czy_ydms, R.mipmap.czy_gzms};
    private ArrayList<View> itemViews = new ArrayList<>();
    /**
     * Today's watch step count as last loaded from preferences by loadCloudSteps; 0 when nothing
     * is stored for today.
     */
    private int cachedSteps = 0;
    /**
     * With sourceLocal, watchHandler applies the change and threshold checks before uploading.
     * With sourceWatch, set when switching to the watch source, it uploads straight away and then
     * falls back to sourceLocal.
     */
    private int pendingSyncMode; // 手表回调处理模式
    /**
     * Set to sourceWatch when the source is switched to the watch and cleared after a watch upload
     * succeeds.
     */
    private int pendingWatchSync; // 待手表同步状态
    /**
     * A success toast is shown only while this is 0, and each successful upload resets it to 0, so
     * a caller that sets it to another value suppresses exactly one toast.
     */
    public int syncFlag;

    /**
     * loginBase has to be read before the step database is opened, because the database is keyed
     * by the username. The chooser dialog is built here once, so that each page built later can
     * attach its item listener to the same list.
     */
    public StepsPagerAdapter(Context context, OverflowCloudIndexData overflowData) {
        super();
        stepsSourceList = new ArrayList<>();
        pendingSyncMode = 0;
        pendingWatchSync = 0;
        syncFlag = 0;
        this.context = context;
        this.overflowData = overflowData;
        this.requestQueue = CurrentApplication.getInstance().getRequestQueue();
        this.watch = Watch.getInstance(context);
        this.loginBase = PreferenceStore.getInstance(context).getLoginData().getBase();
        this.stepsDatabase = new StepDao(context.getApplicationContext(), loginBase.getUsername());
        initDialog();
    }

    /**
     * The list's adapter is backed by stepsSourceList, which stays empty until requestStepsSources
     * fills it, so the dialog is only shown after that request succeeds.
     */
    private void initDialog() {
        stepsModeDialog = new Dialog(context);
        stepsModeDialog.setCancelable(true);
        Window window = stepsModeDialog.getWindow();
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_steps_mode, null);
        stepsModeList = (MyListView) dialogView.findViewById(R.id.dialog_lv);
        stepsModeAdapter = new StepsSourceAdapter(context, stepsSourceList);
        stepsModeList.setAdapter(stepsModeAdapter);
        window.setContentView(dialogView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 创建对应position的view并返回该view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call inflates a new page view; only position 0 binds progressBarFirst, and that is
        // the ring the rest of this method wires up.
        View view = View.inflate(context, R.layout.item_overflow_pattern, null);
        if (position == 0) {
            progressBarFirst = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        } else if (position == 1) {
            progressBarSecond = (RoundProgressBar) view.findViewById(R.id.roundProgressBar);
        }
        ImageView iv_bg = (ImageView) view.findViewById(R.id.iv_bg);

        movieView = (GifView) view.findViewById(R.id.iv_wk);
        TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
        TextView tv_step_num = (TextView) view.findViewById(R.id.tv_step_num);
        TextView tv_entity = (TextView) view.findViewById(R.id.tv_entity);
        TextView tv_fictitious = (TextView) view.findViewById(R.id.tv_fictitious);
        TextView tv_miner = (TextView) view.findViewById(R.id.tv_miner);
        ImageView iv_lsjl = (ImageView) view.findViewById(R.id.lsjl_iv);
        stepsSource = PreferenceStore.getInstance(context).getLoginData().getStepsSource();
        movieView.setMovieResource(R.mipmap.wajinbi);
        // While first-time setup is unfinished the animated image is visible, and tapping it opens
        // the source chooser.
        if (PreferenceStore.getInstance(context).isFirstInitOver()) {
            movieView.setVisibility(View.GONE);
        } else {
            movieView.setVisibility(View.VISIBLE);
        }
        iv_bg.setImageResource(modeBackgrounds[position]);
        tv_type.setText(context.getResources().getString(R.string.today_steps));
        tv_type.setTextColor(context.getResources().getColor(R.color.main_agency_text_color));
        tv_step_num.setTextColor(context.getResources().getColor(R.color.main_agency_text_color));

        // For the two phone sources the count comes from today's row in the step database; a
        // missing row or an empty count shows "0".
        if ("1".equals(stepsSource) || "0".equals(stepsSource)) {
            currentDate = DateUtil.getCurrentDate();
            stepEntity = stepsDatabase.loadStep(currentDate);
            if (stepEntity != null) {
                if (stepEntity.getSteps() != null && !stepEntity.getSteps().equals("")) {
                    tv_step_num.setText(stepEntity.getSteps()); // 设置今日步数
                } else {
                    tv_step_num.setText("0");
                }
            } else {
                tv_step_num.setText("0");
            }
        } else if ("2".equals(stepsSource)) {
            // When a watch is connected, cachedSteps is shown as last set by a sync; otherwise it
            // is first reloaded from preferences.
            if (connected) {
                tv_step_num.setText(cachedSteps + "");
            } else {
                cachedSteps = loadCloudSteps();
                tv_step_num.setText(cachedSteps + "");
            }
        }
        tv_step_num.setTag(position);

        // The ring's maximum comes from the server's index data, so the fill is the step count
        // relative to that target.
        progressBarFirst.setMax(overflowData.getMax_steps());

        iv_lsjl.setVisibility(View.VISIBLE);
        tv_entity.setText(overflowData.getSvc_entity_num());
        tv_fictitious.setText(overflowData.getSvc_fictitious_num());
        tv_miner.setText(overflowData.getSvc_miner_num());

        // Animates the ring over about one second: 20 steps of 50 ms, each setting progress to
        // steps × i / 20 rounded to two places. With 3000 steps, i = 5 gives 750.0 and i = 20
        // gives the full 3000.0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int sleepTime = 50;
                final int progressMax = 20;
                for (int i = 1; i <= progressMax; i++) {
                    try {
                        Thread.sleep(sleepTime);
                        // Sources "0" and "1" both animate from the database count parsed as an
                        // int; source "2" animates from cachedSteps.
                        if ("0".equals(stepsSource)) {
                            if (stepEntity != null && stepEntity.getSteps() != null && !stepEntity.getSteps().equals("")) {
                                progressBarFirst.setProgress((float) ArithUtils.divide2(ArithUtils.multiply2(Integer.parseInt(stepEntity.getSteps()), i), (double) progressMax, 2));
                            }
                        } else if ("1".equals(stepsSource)) {
                            if (stepEntity != null && stepEntity.getSteps() != null && !stepEntity.getSteps().equals("")) {
                                progressBarFirst.setProgress((float) ArithUtils.divide2(ArithUtils.multiply2(Integer.parseInt(stepEntity.getSteps()), i), (double) progressMax, 2));
                            }
                        } else if ("2".equals(stepsSource)) {
                            progressBarFirst.setProgress((float) ArithUtils.divide2(ArithUtils.multiply2(cachedSteps, i), (double) progressMax, 2));
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        //历史流水
        iv_lsjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HistoryOfSportsActivity.class);
                context.startActivity(intent);
            }
        });

        //更新步数
        progressBarFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so that a second tap can't start another upload; every branch
                // below either re-enables it or hands off to an upload or watch request whose
                // callbacks do.
                progressBarFirst.setEnabled(false);
                if (stepsSource.equals("2")) { // 手表同步
                    // The watch is looked up by the saved MAC address in upper case; when no
                    // device object is found, it counts as not connected.
                    String deviceMac = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();
                    BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(deviceMac);
                    if (bluetoothLeDevice != null) {
                        connected = watch.isConnect(bluetoothLeDevice);
                    } else {
                        connected = false;
                    }
                    OverflowCloudActivity activity = (OverflowCloudActivity) context;
                    // When connected, the activity is asked to fetch watch data, and the current
                    // wear time is requested. The reply reaches watchHandler with what =
                    // sourceWatch, where pendingSyncMode decides how it is used.
                    if (connected) {
                        activity.getWatchData();
                        watch.getWearTime(InfoType.CURRENT_INFO, new WatchCallback(sourceWatch));
                    } else {
                        // When not connected, the stored watch steps and wear time are compared
                        // with the values recorded at the last successful sync.
                        cachedSteps = loadCloudSteps();
                        long cachedTime = loadPhoneTime();
                        int syncedSteps = loadSyncedSteps(); // 拿到已经同步的步数
                        long syncedTime = loadSyncedTime();
                        // Nothing stored at all for today shows the no-data message.
                        if (cachedSteps == 0 && cachedTime == 0) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            progressBarFirst.setEnabled(true);
                        } else
                        // Change is detected by comparing steps and wear time each with its synced
                        // value. For example, synced 1000 steps and 3600 time against cached 1000
                        // and 3700 counts as new data.
                        if (cachedSteps != 0 && cachedTime != 0
                                && (syncedSteps != cachedSteps || syncedTime != cachedTime)) {
                            // The upload rule depends on the time of day: from 22:00 to midnight
                            // any rise in steps uploads, and at other times the rise must exceed
                            // 50. For example, with 1000 synced and 1040 stored, a tap at 15:00
                            // only shows the "walk more" message, and a tap at 22:30 uploads. If
                            // only the wear time changed, the rise is 0 and the "walk more"
                            // message shows.
                            if (isNightTime() && (cachedSteps - syncedSteps) > 0) {
                                uploadSteps(cachedSteps, cachedTime, sourceWatch, "2", "2"); // 直接上传
                            } else {
                                if ((cachedSteps - syncedSteps) > 50) {
                                    uploadSteps(cachedSteps, cachedTime, sourceWatch, "2", "2");
                                } else {
                                    Toast.makeText(activity, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                    progressBarFirst.setEnabled(true);
                                }
                            }
                        } else {
                            progressBarFirst.setEnabled(true);
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (stepsSource.equals("1")) { // 同步超级钱包手机
                    currentDate = DateUtil.getCurrentDate();
                    stepEntity = stepsDatabase.loadStep(currentDate);
                    int syncedSteps = loadPhoneSteps(); // 拿到已经同步的步数
                    if (stepEntity != null) {
                        tv_step_num.setText(stepEntity.getSteps());
                    }
                    // A row whose count is "0" is treated the same as a missing row.
                    if (stepEntity != null && !stepEntity.getSteps().equals("0")) {
                        if (Integer.parseInt(stepEntity.getSteps()) == syncedSteps) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            progressBarFirst.setEnabled(true);
                        } else {
                            if (isNightTime() && (Integer.parseInt(stepEntity.getSteps()) - syncedSteps) > 0) {
                                uploadSteps(Integer.parseInt(stepEntity.getSteps()), 0, sourceLocal, "1", "2");
                                Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                            } else {
                                if ((Integer.parseInt(stepEntity.getSteps()) - syncedSteps) > 50) {
                                    uploadSteps(Integer.parseInt(stepEntity.getSteps()), 0, sourceLocal, "1", "2");
                                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                    progressBarFirst.setEnabled(true);
                                }
                            }
                        }
                    } else {
                        if (stepEntity == null || stepEntity.getSteps().equals("0")) {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            progressBarFirst.setEnabled(true);
                        }
                    }
                } else if (stepsSource.equals("0")) { // 同步超级钱包手机
                    // For source "0", the upload checks run only when the login data's is_repair
                    // flag is "1"; otherwise the tap just shows the no-data message.
                    boolean is_repair = PreferenceStore.getInstance(context).getLoginData().getIs_repair().equals("1");
                    if (is_repair) {
                        currentDate = DateUtil.getCurrentDate();
                        stepEntity = stepsDatabase.loadStep(currentDate);
                        int syncedSteps = loadPhoneSteps(); // 拿到已经同步的步数
                        if (stepEntity != null) {
                            tv_step_num.setText(stepEntity.getSteps());
                        }
                        if (stepEntity != null && !stepEntity.getSteps().equals("0")) {
                            if (Integer.parseInt(stepEntity.getSteps()) == syncedSteps) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                                progressBarFirst.setEnabled(true);
                            } else {
                                if (isNightTime() && (Integer.parseInt(stepEntity.getSteps()) - syncedSteps) > 0) { // 夜间模式
                                    uploadSteps(Integer.parseInt(stepEntity.getSteps()), 0, sourceLocal, "1", "2");
                                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                } else {
                                    if ((Integer.parseInt(stepEntity.getSteps()) - syncedSteps) > 50) {
                                        uploadSteps(Integer.parseInt(stepEntity.getSteps()), 0, sourceLocal, "1", "2");
                                        Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                        // In this branch the current count is saved as the synced
                                        // phone count even though nothing is uploaded, so the next
                                        // tap measures its rise from here. For example, with 1000
                                        // synced and 1030 now, 1030 is saved, and a later tap at
                                        // 1070 sees a rise of only 40.
                                        PreferenceStore.getInstance(context).saveSuperStepSyncNum(DateUtil.getCurrentDate(), Integer.parseInt(stepEntity.getSteps())); // 保存这次同步的数据
                                        progressBarFirst.setEnabled(true);
                                    }
                                }
                            }
                        } else {
                            if (stepEntity == null || stepEntity.getSteps().equals("0")) {
                                Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                                progressBarFirst.setEnabled(true);
                            }
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        progressBarFirst.setEnabled(true);
                    }
                }
            }
        });

        //更改同步数据源
        movieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image stays disabled until the source-list request answers, so that repeated
                // taps don't queue duplicate requests.
                movieView.setEnabled(false);
                requestStepsSources(); // 拿到可用的数据源
            }
        });

        stepsModeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A state of "0" means the source can be chosen; entries in any other state are
                // ignored on click.
                String state = stepsSourceList.get(position).getState();
                if (state.equals("0")) { // 可用
                    if (stepsModeDialog != null && stepsModeDialog.isShowing()) {
                        stepsModeDialog.dismiss();
                    }
                    String sourceId = stepsSourceList.get(position).getId();

                    // 检查蓝牙连接状态
                    String deviceMac = PreferenceStore.getInstance(context).getLoginData().getMac().toUpperCase();
                    BluetoothLeDevice bluetoothLeDevice = watch.getBluetoothLeDevice(deviceMac);
                    if (bluetoothLeDevice != null) {
                        connected = watch.isConnect(bluetoothLeDevice);
                    } else {
                        connected = false;
                    }
                    OverflowCloudActivity activity = (OverflowCloudActivity) context;
                    // The server switch is only queued here. The local login data, the EventBus
                    // post and the activity notice are updated right away, before the server
                    // answers.
                    if (sourceId.equals("1")) { // 超级钱包
                        updateStepsSource("1");
                        LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                        loginData.setStepsSource("1");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);
                        EventBus.getDefault().post(loginData);
                        activity.onStepsSourceChanged("1");
                        CurrentApplication.setJPushTags();
                    } else if (sourceId.equals("2")) { // 手表
                        updateStepsSource("2");
                        if (stepsModeDialog != null && stepsModeDialog.isShowing()) {
                            stepsModeDialog.dismiss();
                            showSyncTip();
                        } else {
                            showSyncTip();
                        }
                        LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                        loginData.setStepsSource("2");
                        PreferenceStore.getInstance(context).saveLoginData(loginData);
                        EventBus.getDefault().post(loginData);
                        activity.onStepsSourceChanged("2");
                        CurrentApplication.setJPushTags();
                    }
                } else {
                    state.equals("1");
                }
            }
        });

        // The page is added to the container, tracked in itemViews for destroyItem, and then
        // scaled by ViewUtils.
        container.addView(view);
        itemViews.add(view); // 添加到集合管理
        ViewUtils.autoSize(view);
        return view;
    }

    /**
     * Fetches the sources the user may choose from and fills the chooser with them.
     */
    private void requestStepsSources() {
        // 请求可用数据源
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog(context);
        } else {
            loadingDialog.show();
        }
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        GsonRequest<StepsSourceListInfo> stepsSourceListRequest = new GsonRequest<>(ApiUrls.svcSourceListUrl,
                StepsSourceListInfo.class,
                new ResponseCallbacks.SuccessListener<StepsSourceListInfo>() {
                    @Override
                    public void onResponse(StepsSourceListInfo stepsSourceListInfo) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // Code 10000 means success. A null or empty list means no source is
                        // available and offers the buy dialog; otherwise the shared list is
                        // refilled and the chooser is shown. Any other code shows the server's
                        // message. Both listeners re-enable the animated image.
                        int code = stepsSourceListInfo.getResult().getCode();
                        if (code == 10000) {
                            ArrayList<StepsSourceListBean> list = stepsSourceListInfo.getData().getList();
                            if (list != null) {
                                if (list.size() == 0) { // 没有可用数据源
                                    showBuyDialog();
                                } else {
                                    stepsSourceList.clear();
                                    for (int i = 0; i < list.size(); i++) {
                                        stepsSourceList.add(list.get(i));
                                    }
                                    stepsModeAdapter.notifyDataSetChanged();
                                    stepsModeDialog.show();
                                }
                            } else {
                                showBuyDialog();
                            }
                        } else {
                            String msg = stepsSourceListInfo.getResult().getMsg();
                            showMessage(msg);
                        }
                        movieView.setEnabled(true);
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        movieView.setEnabled(true);
                        Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                params,
                context);
        requestQueue.add(stepsSourceListRequest);
    }

    // 提醒弹窗
    private void showMessage(String message) {
        // A one-button reminder dialog whose confirm only dismisses it; the remindDialog field is
        // replaced on each call, so the listener always dismisses the newest one.
        remindDialog = new CommonDialog(context,
                context.getResources().getString(R.string.remind),
                1,
                new CommonDialog.ConfirmListener() {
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
        textView.setText(message);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.main_text_color));
        remindDialog.setButtonTextColor(1, android.support.v4.content.ContextCompat.getColor(context, R.color.mark_red_text));
        remindDialog.addContentView(textView);
        remindDialog.show();
    }

    /**
     * A stored value of -1 means no entry exists for today. In that case the user's stored watch
     * steps are cleared and a 0 is saved for today, so later reads find today's entry. For
     * example, with yesterday's 5000 stored, the first read today returns 0 and leaves 0 stored.
     * Otherwise the stored value is read again and returned.
     */
    public int loadCloudSteps() {
        String currentDate = DateUtil.getCurrentDate();
        int tempSteps = PreferenceStore.getInstance(context).getWatchSteps(currentDate, loginBase.getUsername());
        int cachedSteps;
        if (tempSteps == -1) {
            PreferenceStore.getInstance(context).clearWatchSteps(loginBase.getUsername());
            PreferenceStore.getInstance(context).saveWatchSteps(0, currentDate, loginBase.getUsername());
            cachedSteps = 0;
        } else {
            cachedSteps = PreferenceStore.getInstance(context).getWatchSteps(currentDate, loginBase.getUsername());
        }
        return cachedSteps;
    }

    /**
     * Same -1 handling as loadCloudSteps, for the watch step count recorded at the last successful
     * watch upload; on a new day it resets the record to 0.
     */
    public int loadSyncedSteps() {
        String currentDate = DateUtil.getCurrentDate();
        int tempSteps = PreferenceStore.getInstance(context).getWatchStepSyncNum(currentDate);
        int syncedSteps;
        if (tempSteps == -1) {
            PreferenceStore.getInstance(context).clearWatchStepSyncNum();
            PreferenceStore.getInstance(context).saveWatchStepSyncNum(currentDate, 0);
            syncedSteps = 0;
        } else {
            syncedSteps = PreferenceStore.getInstance(context).getWatchStepSyncNum(currentDate);
        }
        return syncedSteps;
    }

    /**
     * Same -1 handling, for the wear time recorded at the last successful watch upload; it returns
     * 0 on the first read of a new day.
     */
    public long loadSyncedTime() {
        String currentDate = DateUtil.getCurrentDate();
        long tempTime = PreferenceStore.getInstance(context).getWatchTimeSync(currentDate);
        long cachedTime;
        if (tempTime == -1) {
            PreferenceStore.getInstance(context).clearWatchTimeSync();
            PreferenceStore.getInstance(context).saveWatchTimeSync(currentDate, 0L);
            cachedTime = 0;
        } else {
            cachedTime = PreferenceStore.getInstance(context).getWatchTimeSync(currentDate);
        }
        return cachedTime;
    }

    /**
     * Same -1 handling, for the phone step count recorded at the last successful local upload; the
     * sync branches compare today's database count with this value.
     */
    public int loadPhoneSteps() {
        String currentDate = DateUtil.getCurrentDate();
        int tempSteps = PreferenceStore.getInstance(context).getSuperStepSyncNum(currentDate);
        int cachedSteps;
        if (tempSteps == -1) {
            PreferenceStore.getInstance(context).clearSuperStepSyncNum();
            PreferenceStore.getInstance(context).saveSuperStepSyncNum(currentDate, 0);
            cachedSteps = 0;
        } else {
            cachedSteps = PreferenceStore.getInstance(context).getSuperStepSyncNum(currentDate);
        }
        return cachedSteps;
    }

    /**
     * Same -1 handling, applied to the stored watch wear time (getWatchTime), which the
     * unconnected watch path compares with the synced time.
     */
    public long loadPhoneTime() {
        String currentDate = DateUtil.getCurrentDate();
        long tempTime = PreferenceStore.getInstance(context).getWatchTime(currentDate);
        long cachedTime;
        if (tempTime == -1) {
            PreferenceStore.getInstance(context).clearWatchTime();
            PreferenceStore.getInstance(context).saveWatchTime(0L, currentDate);
            cachedTime = 0;
        } else {
            cachedTime = PreferenceStore.getInstance(context).getWatchTime(currentDate);
        }
        return cachedTime;
    }

    // 解析手表佩戴时间
    private WearTime parseWearTime(String result) {
        Type wearTimeType = new TypeToken<WearTime>() {}.getType();
        Gson gson = new Gson();
        // An empty reply gives null; anything else is parsed by Gson into a WearTime.
        return "".equals(result) ? null : gson.fromJson(result, wearTimeType);
    }

    /**
     * Uploads a step record. Source "1" with 0 steps, or source "2" with both steps and time 0,
     * returns without a request, and the caller's disabled ring is not re-enabled here. Mileage is
     * derived from the steps by AppUtils.formatPoints, and "time" is the current Unix time in
     * seconds. For example, 1200 steps with 3600 time for source "2" sends "steps" = "1200" and
     * "timeLength" = "3600".
     */
    public void uploadSteps(final int steps, final long timeLength, final int mode, final String source, String type) {
        if ("1".equals(source) && steps == 0) {
            return;
        }
        if ("2".equals(source) && steps == 0 && timeLength == 0) {
            return;
        }
        String mileage = AppUtils.formatPoints(steps);
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("steps", steps + "");
        params.put("mileage", mileage);
        params.put("timeLength", timeLength + "");
        params.put("type", type);
        params.put("source", source);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        String url = ApiUrls.saveExerciseLogV2Url;
        GsonRequest<PackageUpdateInfo> request = new GsonRequest<>(url,
                PackageUpdateInfo.class,
                new ResponseCallbacks.SuccessListener<PackageUpdateInfo>() {
                    @Override
                    public void onResponse(PackageUpdateInfo o) {
                        // On code 10000 the sent values are recorded as synced for today, so that
                        // the next tap measures its rise from them, and the activity reloads its
                        // index data with loadState set to 1. Any other code shows the server's
                        // message in a dialog, and the ring is re-enabled in both cases.
                        if (o.getResult().getCode() == 10000) {
                            if (syncFlag == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.sync_finish), Toast.LENGTH_SHORT).show();
                            }
                            syncFlag = 0;
                            OverflowCloudActivity activity = (OverflowCloudActivity) context;
                            // mode decides which "already synced" record is updated. sourceLocal
                            // stores the phone step count; sourceWatch stores both the watch step
                            // count and the time. The next taps compare against these records.
                            if (mode == sourceLocal) {
                                PreferenceStore.getInstance(context).saveSuperStepSyncNum(DateUtil.getCurrentDate(), steps);
                                activity.loadState = 1;
                                activity.loadIndexData();
                            } else if (mode == sourceWatch) {
                                // Both branches reload the activity the same way; afterwards the
                                // pending watch flag is cleared and the watch steps and time are
                                // recorded together.
                                if (pendingWatchSync == sourceWatch) {
                                    activity.loadState = 1;
                                    activity.loadIndexData();
                                } else {
                                    activity.loadState = 1;
                                    activity.loadIndexData();
                                }
                                pendingWatchSync = 0;
                                PreferenceStore.getInstance(context).saveWatchStepSyncNum(DateUtil.getCurrentDate(), steps);
                                PreferenceStore.getInstance(context).saveWatchTimeSync(DateUtil.getCurrentDate(), timeLength);
                            }
                        } else {
                            showSyncError(o.getResult().getMsg());
                        }
                        progressBarFirst.setEnabled(true);
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // A network failure records nothing, so the next tap compares against the
                        // old synced values again.
                        progressBarFirst.setEnabled(true);
                        Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                params,
                context);
        requestQueue.add(request);
    }

    private void showSyncTip() { // 同步提示
        // A one-button dialog showing the sync tip after a switch to the watch source; confirm
        // dismisses it.
        syncTipDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                if (syncTipDialog != null) {
                    if (syncTipDialog.isShowing()) {
                        syncTipDialog.dismiss();
                    }
                }
            }
        });
        TextView noEntityTv = new TextView(context);
        noEntityTv.setText(context.getResources().getString(R.string.syn_ti_shi));
        noEntityTv.setGravity(Gravity.CENTER_HORIZONTAL);
        noEntityTv.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.main_text_color));
        syncTipDialog.setButtonTextColor(1, android.support.v4.content.ContextCompat.getColor(context, R.color.mark_red_text));
        syncTipDialog.addContentView(noEntityTv);
        syncTipDialog.show();
    }

    private void showSyncError(String errorMsg) { // 上传错误提醒
        // Shows the server's upload error text; neither listener method does anything, so the
        // dialog itself handles closing.
        CommonDialog remindDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 1, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {

            }
        });
        TextView noEntityTv = new TextView(context);
        noEntityTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        noEntityTv.setText(errorMsg);
        remindDialog.addContentView(noEntityTv);
        remindDialog.show();
    }

    private void showBuyDialog() { // 提示购买
        // A two-button dialog offered when no step source is available: the cancel button opens
        // the package purchase screen, and the confirm button opens the goods detail screen.
        CommonDialog buyDialog = new CommonDialog(context, context.getResources().getString(R.string.remind), 2, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() { //购买超级钱包
                Intent toWalletIntent = new Intent(context, SuperPackageActivity.class);
                context.startActivity(toWalletIntent);
            }

            @Override
            public void onConfirm() { //购买手表
                Intent intent = new Intent(context, AllianceGoodsDetailActivity.class);
                // The path segment after "gopenid" in url is passed as "gid". For example,
                // "a/gopenid/123" gives gid "123", and the full url is passed along as well.
                String arr[] = url.split("/");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].equals("gopenid")) {
                        intent.putExtra("gid", arr[i + 1]);
                    }
                }
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
        TextView noEntityTv = new TextView(context);
        noEntityTv.setGravity(Gravity.CENTER);
        noEntityTv.setText(context.getResources().getString(R.string.you_no_kuang_ji_or_watch));
        noEntityTv.setTextColor(context.getResources().getColor(R.color.main_text_color));
        buyDialog.setConfirmHighlighted(context, context.getResources().getString(R.string.buy_mills), context.getResources().getString(R.string.buy_watch));
        buyDialog.addContentView(noEntityTv);
        buyDialog.setCancelable(true);
        buyDialog.show();
    }

    /**
     * Asks the server to switch the step source ("way"). On code 10000 the new source is saved in
     * the login data and an upload is started. For "1", today's database count is uploaded when it
     * is nonzero, and otherwise the page is refreshed. Other codes show the server's message, and
     * a network error only shows a toast.
     */
    private void updateStepsSource(final String source) {
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("way", source);
        GsonRequest<BaseInfo> stepsCacheRequest = new GsonRequest<>(ApiUrls.switchStepSourceUrl,
                BaseInfo.class,
                new ResponseCallbacks.SuccessListener<BaseInfo>() {
                    @Override
                    public void onResponse(BaseInfo stepsCache) {
                        int code = stepsCache.getResult().getCode();
                        if (code == 10000) {
                            OverflowCloudActivity activity = (OverflowCloudActivity) context;
                            LoginData loginData = PreferenceStore.getInstance(context).getLoginData();
                            if (source.equals("1")) { // 超级钱包
                                currentDate = DateUtil.getCurrentDate();
                                stepEntity = stepsDatabase.loadStep(currentDate);
                                loginData.setStepsSource("1");
                                PreferenceStore.getInstance(context).saveLoginData(loginData);
                                if (stepEntity != null && !stepEntity.getSteps().equals("0")) {
                                    uploadSteps(Integer.parseInt(stepEntity.getSteps()), 0, sourceLocal, "1", "2");
                                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                } else if (stepEntity == null || stepEntity.getSteps().equals("0")) {
                                    refreshPage();
                                }
                            } else if (source.equals("2")) { // 手表同步
                                loginData.setStepsSource("2");
                                PreferenceStore.getInstance(context).saveLoginData(loginData);
                                // With the watch connected, both pending flags are set to
                                // sourceWatch before the wear-time request, so watchHandler
                                // uploads without the change checks. Without a connection, the
                                // stored values are uploaded only when both steps and time are
                                // nonzero.
                                if (connected) {
                                    activity.getWatchData();
                                    pendingSyncMode = sourceWatch;
                                    pendingWatchSync = sourceWatch;
                                    watch.getWearTime(InfoType.CURRENT_INFO, new WatchCallback(sourceWatch));
                                } else {
                                    cachedSteps = loadCloudSteps();
                                    long cachedTime = loadPhoneTime();
                                    if (cachedSteps != 0 && cachedTime != 0) {
                                        pendingWatchSync = sourceWatch;
                                        uploadSteps(cachedSteps, cachedTime, sourceWatch, "2", "2");
                                    } else {
                                        progressBarFirst.setEnabled(true);
                                        refreshPage();
                                        Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            showMessage(stepsCache.getResult().getMsg());
                        }
                    }
                },
                new ResponseCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Toast.makeText(context, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                },
                params,
                context);
        requestQueue.add(stepsCacheRequest);
    }

    /**
     * 手表SDK回调
     */
    class WatchCallback implements BleCallback {
        int callbackType;

        WatchCallback(int type) {
            this.callbackType = type;
        }

        @Override
        public void onSuccess(Object response, String s) {
            LogUtils.log(response.toString() + "成功" + "deviceMac ====" + s);
            String json = response.toString();
            Message msg = watchHandler.obtainMessage(callbackType, json);
            watchHandler.sendMessage(msg);
        }

        @Override
        public void onFailure(BleException e, String s) {
            // Failures are logged, and the ring is re-enabled with a message on watchHandler's
            // thread.
            LogUtils.log(e.toString() + "失败" + "deviceMac ====" + s);
            final String error = e.toString();
            watchHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressBarFirst.setEnabled(true);
                    Toast.makeText(context, "" + error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Created with Handler's no-argument constructor, so it runs on the looper of the thread that
     * builds the adapter.
     */
    private Handler watchHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Parses the wear time from the watch reply and loads today's synced steps and time
            // for comparison.
            if (msg.what == sourceWatch) {
                String value = msg.obj.toString();
                wearTime = parseWearTime(value); // 手表数据
                int syncedSteps = loadSyncedSteps(); // 已同步的数据
                long syncedTime = loadSyncedTime();
                if (pendingSyncMode == sourceLocal) {
                    // Only wear time comes from the watch response. The step count used here is
                    // today's stored watch count, reloaded into cachedSteps.
                    cachedSteps = loadCloudSteps();
                    // No wear time and no stored steps means there is nothing to upload.
                    if (wearTime.getWearTime() == 0 && cachedSteps == 0){
                        Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        progressBarFirst.setEnabled(true);
                    } else {
                        // Same rules as the unconnected manual path: steps or wear time must
                        // differ from the synced values, and the step increase must be positive at
                        // night or more than 50 in the daytime.
                        if (wearTime.getWearTime() != syncedTime || cachedSteps != syncedSteps) {
                            if (isNightTime() && (cachedSteps - syncedSteps) > 0) { // 夜间模式
                                Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                uploadSteps(cachedSteps, wearTime.getWearTime(), sourceWatch, "2", "2"); // 直接上传
                            } else {
                                if ((cachedSteps - syncedSteps) > 50) {
                                    Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                                    uploadSteps(cachedSteps, wearTime.getWearTime(), sourceWatch, "2", "2");
                                } else {
                                    Toast.makeText(context, "请多走走，再同步数据", Toast.LENGTH_SHORT).show();
                                    progressBarFirst.setEnabled(true);
                                }
                            }
                        }else {
                            Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                            progressBarFirst.setEnabled(true);
                        }
                    }
                } else if (pendingSyncMode == sourceWatch) { // 云端数据源切换为手表
                    // After a switch to the watch source, the upload goes out without the change
                    // or threshold checks, using cachedSteps as last loaded by the caller. The
                    // mode then falls back to sourceLocal, so later watch replies go through the
                    // checks.
                    if (wearTime.getWearTime() == 0 && cachedSteps == 0){
                        Toast.makeText(context, context.getResources().getString(R.string.no_steps_ds), Toast.LENGTH_SHORT).show();
                        progressBarFirst.setEnabled(true);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.syn_ing), Toast.LENGTH_SHORT).show();
                        uploadSteps(cachedSteps, wearTime.getWearTime(), sourceWatch, "2", "2");
                    }
                    pendingSyncMode = sourceLocal;
                }
            }
        }
    };

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed both from the container and from itemViews, so the list holds only
        // pages that are still attached.
        container.removeView((View) object);
        itemViews.remove(object);
    }


    @Override
    public int getItemPosition(Object object) {
        // When the data set changes, the pager treats the page as gone and builds it again through
        // instantiateItem, which re-reads the source and step count.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Only one page exists, so only position 0 is ever built, and the ring bound there is the one
     * everything else uses.
     */
    @Override
    public int getCount() {
        return 1;
    }

    /**
     * Defers to the base class's refresh.
     */
    @Override
    public void refreshPage() {
        super.refreshPage();
    }

    /**
     * Lets the activity push in the connection state and source; the next page build reads
     * stepsSource from the login data again.
     */
    public void setSyncState(boolean connected, String stepsSource){
        this.connected = connected;
        this.stepsSource = stepsSource;
    }

    /**
     * url feeds the buy dialog, and data feeds the ring maximum and counters; the refresh lets a
     * rebuilt page show both.
     */
    public void setData(OverflowCloudIndexData data, String url) {
        this.url = url;
        this.overflowData = data;
        this.refreshPage();
    }

    /**
     * Works in minutes since midnight. 22:00 is 1320 and the latest possible time, 23:59, is 1439,
     * so the check is true from 22:00 through 23:59. For example, 22:30 gives 1350, which is true,
     * and 21:59 gives 1319, which is false.
     */
    public boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int nightStart = 22 * 60; // 晚上十点
        int nightEnd = 24 * 60; // 午夜十二点
        return (currentTime >= nightStart && currentTime <= nightEnd);
    }
}
