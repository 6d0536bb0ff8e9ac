/*
 * Handles JPush broadcasts. Custom messages raise an order or announcement flag and post an
 * EventBus event. A notification whose extras carry msg_type 2 triggers a step sync, and an opened
 * notification sends the user to the matching screen. Step sync reads either the local step
 * database or the paired watch; watch reads are chained through InfoCallback and the handler, wear
 * time first (what 1), then sport totals (what 2). uploadSportData posts the totals and, on
 * success, stores today's synced values, which the getSaved methods read back so unchanged data is
 * not sent again.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zaltatia.yjy.ui.activity.AnnouncementActivity;
import com.zaltatia.yjy.ui.activity.OrderNoticeActivity;
import com.zaltatia.yjy.ui.activity.WelcomeActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.MessageInfo;
import com.zaltatia.yjy.ui.entity.MessageInfo2;
import com.zaltatia.yjy.ui.entity.PackageUpdateInfo;
import com.zaltatia.yjy.ui.entity.StepEntity;
import com.zaltatia.yjy.ui.entity.SyncStepBean;
import com.zaltatia.yjy.ui.entity.SyncStepInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorretra.sdk.Watch;
import com.lorretra.sdk.bean.Sport;
import com.lorretra.sdk.bean.WearTime;
import com.lorretra.sdk.callback.BleCallback;
import com.lorretra.sdk.exception.BleException;
import com.lorretra.sdk.type.InfoType;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PreferenceStore;
import unnamed.ApiUrls;
import unnamed.StepDao;
import unnamed.AppStateUtil;
import unnamed.AppUtils;
import unnamed.CommonParams;
import unnamed.GsonRequest;
import unnamed.DateUtil;
import unnamed.StringPair;
import unnamed.BadgeUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.RequestQueue;
import unnamed.ResponseCallbacks;
import unnamed.RequestError;
import unnamed.LogUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Set on every onReceive and used later by the asynchronous watch callbacks and the upload, so
     * it always holds the context of the latest broadcast.
     */
    private Context context;
    private Watch watch;
    /**
     * Filled by handler message 1 and read by message 2, so message 2 depends on message 1 having
     * run first.
     */
    private WearTime wearTime;
    private StepDao stepDatabase;
    private String today;
    /**
     * Watch step total taken from the latest sport reply in handler message 2.
     */
    private int step;
    private RequestQueue requestQueue;


    /**
     * Static, so it is shared across receiver instances. A custom message sets it and then leaves
     * it as an empty string. The next notification broadcast runs the sync check only while it is
     * null, and otherwise resets it to null.
     */
    private static String lastMessage;


    /**
     * Runs the two-step watch read. Message 1 stores the wear time and asks the watch for current
     * sport totals with a callback tagged 2. Message 2 compares the watch values with what was
     * already synced today.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    wearTime = parseWearTime(msg.obj.toString());//实体类接收
                    //获取运动总信息
                    watch.getSportInfo(InfoType.CURRENT_INFO, new InfoCallback(2));
                    break;
                case 2:
                    Sport sport = parseSport(msg.obj.toString());//实体类接收
                    step = sport.getStep();
                    int net_step = getSavedSportSteps();
                    long net_time = getSavedSportTime();

                    // Skips the upload when the watch reports zero wear time and zero steps, or
                    // when wear time plus steps equals saved steps plus saved time. For example,
                    // wear time 30 and 100 steps against saved 100 steps and saved time 30 gives
                    // 130 == 130, so nothing is sent.
                    if ((wearTime.getWearTime() == 0 && step == 0) || wearTime.getWearTime() + step == (net_step + net_time)) {
                        // 数据未变化，无需上传
                    } else {
                        uploadSportData(step, wearTime.getWearTime(), "2");//手表
                    }
                    break;
            }
        }
    };

    private LoginDataBase loginData;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // The application-wide queue that uploadSportData adds its request to.
        requestQueue = CurrentApplication.getInstance().getRequestQueue();

        // Taken on every broadcast because the watch branch and InfoCallback chain call methods on
        // it.
        watch = Watch.getInstance(context);//实例化
        Bundle bundle = intent.getExtras();

        LogUtils.debug("[MyReceiver] onReceive ddddddddddddd- " + intent.getExtras().getString(JPushInterface.EXTRA_MSG_ID) + ", extras: " + printBundle(bundle));
        String msge_id;
        msge_id = bundle.getString(JPushInterface.EXTRA_MSG_ID, "");
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.log("[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // Increments the badge only when the app is in the background; see updateBadge.
            updateBadge(context);//接收推送后更新应用角标
            LogUtils.log("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            lastMessage = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            LogUtils.log("message=" + lastMessage + ",extra=" + extras
                    + ",notifactionId=" + notifactionId);


            Gson gson = new Gson();
            Type type = new TypeToken<MessageInfo>() {
            }.getType();
            // Gson yields null for a null or empty message, which skips the type switch.
            MessageInfo messageInfo = gson.fromJson(lastMessage, type);

            if (messageInfo != null) {
                // msg_type arrives as a string: 0 marks a new order notice, 1 a new announcement,
                // and any other number does nothing. A non-numeric value throws
                // NumberFormatException here.
                int push_type = Integer.parseInt(messageInfo.getMsg_type());

                Intent intent1 = new Intent();
                switch (push_type) {
                    case 0:
                        PreferenceStore.getInstance(context.getApplicationContext()).setNewNoticeState(true);//订单
                        // Subscribers receive the type code paired with the intro text;
                        // announcements send the title instead.
                        EventBus.getDefault().post(new StringPair("0", messageInfo.getIntro()));
                        break;
                    case 1:
                        PreferenceStore.getInstance(context.getApplicationContext()).setNewAnusState(true);//公告
                        EventBus.getDefault().post(new StringPair("1", messageInfo.getTitle()));
                        break;
                    default:
                        break;
                }
            }

            // Reset to an empty string, not null, so the following notification broadcast takes
            // the else branch and skips the sync check.
            lastMessage = "";
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            LogUtils.log("[MyReceiver] 接收到推送下来的通知的ID: " + lastMessage);

            // Null means no custom message came just before this notification, so its extras are
            // checked for a sync request.
            if (lastMessage == null) {

                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                Gson gson = new Gson();
                Type type = new TypeToken<SyncStepInfo>() {
                }.getType();
                SyncStepInfo syncStepInfo = gson.fromJson(extras, type);
                // Only content msg_type 2 asks for a step sync, and that notification is removed
                // from the tray.
                if (syncStepInfo != null && syncStepInfo.getContent().getMsg_type() == 2) {
                    JPushInterface.clearNotificationById(context, notifactionId);
                    String steps_reflect = PreferenceStore.getInstance(MyReceiver.this.context).getLoginData().getStepsSource();

                    loginData = PreferenceStore.getInstance(context).getLoginData().getBase();

                    if (loginData != null) {
                        // Sync needs level 3 or higher and a steps source other than null or "0".
                        // Source "1" uses the local step database and "2" the watch. A non-numeric
                        // level throws NumberFormatException.
                        int level = Integer.parseInt(loginData.getLevel_id());
                        if (level >= 3 && steps_reflect != null && !"0".equals(steps_reflect)) {
                            if (steps_reflect.equals("1")) {//超人

                                today = DateUtil.getCurrentDate();
                                stepDatabase = new StepDao(context.getApplicationContext(), PreferenceStore.getInstance(MyReceiver.this.context).getLoginData().getBase().getUsername());
                                // Today's record from the per-user step database, keyed by the
                                // current date string.
                                StepEntity step = stepDatabase.loadStep(today);//本地数据库超人运动
                                int net_superman_steps = getSavedSteps();

                                // Uploads only when local steps are not "0" and differ from what
                                // was synced today. For example, local 500 against synced 300
                                // uploads 500.
                                if (!step.getSteps().equals("0") && Integer.parseInt(step.getSteps()) != net_superman_steps) {

                                    uploadSportData(Integer.parseInt(step.getSteps()), 0, "1");

                                }

                            } else if (steps_reflect.equals("2")) {//手表

                                // Starts the watch chain; the wear-time reply comes back through
                                // InfoCallback as handler message 1.
                                watch.getWearTime(InfoType.CURRENT_INFO, new InfoCallback(1));//获取手环佩戴信息

                            }
                        }
                    }
                }


            } else {
                lastMessage = null;
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.log("[MyReceiver] 用户点击打开了通知");
            PreferenceStore.getInstance(context).clearUserData(context);
            Type type = new TypeToken<MessageInfo2>() {
            }.getType();
            Gson gson = new Gson();
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            MessageInfo2 messageInfo2 = gson.fromJson(extras, type);
            LogUtils.log("[MyReceiver] 用户点击打开了通知" + extras);

            Type type2 = new TypeToken<SyncStepBean>() {
            }.getType();
            // The content field is itself a JSON string, so it is parsed a second time. A missing
            // extra leaves syncStepBean null and no screen is opened.
            SyncStepBean syncStepBean = messageInfo2 == null ? null : gson.fromJson(messageInfo2.getContent(), type2);

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;


            StringBuffer sb = new StringBuffer(cn == null ? "" : cn.getClassName());     // 创建 StringBuffer 字符串对象

            AppStateUtil.getInstance();
            // When the app is not running, the user always lands on WelcomeActivity, whatever the
            // message type.
            if (!AppStateUtil.isAppRunning(context)) {
                Intent intent2 = new Intent(context, WelcomeActivity.class);
                // NEW_TASK is required because the activity is started from a receiver context,
                // not from an activity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            } else if (syncStepBean != null) {
                int push_type = syncStepBean.getMsg_type();
                Intent intent1 = new Intent();
                switch (push_type) {
                    case 0:
                        Intent i = new Intent(context, OrderNoticeActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Opening the notice clears the new-order flag that the custom message
                        // set.
                        PreferenceStore.getInstance(context.getApplicationContext()).setNewNoticeState(false);//订单
                        EventBus.getDefault().post(new StringPair("0", syncStepBean.getIntro()));
                        context.startActivity(i);

                        break;
                    case 1:
                        Intent n = new Intent(context, AnnouncementActivity.class);
                        n.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Opening the announcement clears its new-announcement flag in the same
                        // way.
                        PreferenceStore.getInstance(context.getApplicationContext()).setNewAnusState(false);//公告
                        EventBus.getDefault().post(new StringPair("1", syncStepBean.getTitle()));
                        context.startActivity(n);
                        break;
                    default:
                        break;
                }
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            LogUtils.log("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtils.log("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.log("[MyReceiver] Unhandled intent - " + intent.getAction());
        }

    }


    /**
     * 接收推送后自增角标
     *
     * @param context 上下文对象
     */
    private void updateBadge(Context context) {

        AppStateUtil.getInstance();

        // The count is kept in preferences, so each background push adds one to the stored value.
        // For example, a stored 2 becomes 3 and the badge shows 3.
        if (AppStateUtil.isAppInBackground(context)) {
            int currentCount = PreferenceStore.getInstance(context).getUnreadCount();//获取最新角标值
            currentCount++;//加1
            PreferenceStore.getInstance(context).saveUnreadCount(currentCount);//保存最新角标值

            BadgeUtil.setBadgeCount(context, currentCount);//更新角标
        }
    }


    /**
     * 上传运动数据到服务器
     *
     * @param steps：运动步数
     * @param timeLength：运动时长
     * @param source：1为超人运动，2为手表运动
     */
    public void uploadSportData(final int steps, final long timeLength, final String source) {

        // Source "1" needs non-zero steps. Source "2" is sent if either steps or time is non-zero.
        if ("1".equals(source) && steps == 0) {
            return;
        } else if ("2".equals(source) && (steps == 0 && timeLength == 0)) {
            return;
        }

        // The formatPoints result is sent as the mileage field.
        final String formatSteps = AppUtils.formatPoints(steps);
        String url = ApiUrls.saveExerciseLogV2Url;
        HashMap<String, String> params = CommonParams.buildCommonParams(context);
        params.put("steps", steps + "");
        params.put("mileage", formatSteps);
        params.put("timeLength", timeLength + "");
        params.put("type", "1");
        params.put("source", source);//1：超人运动   2：手表运动
        // Request time as Unix seconds.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        GsonRequest<PackageUpdateInfo> gsonRequest = new GsonRequest<PackageUpdateInfo>(
                url, PackageUpdateInfo.class, new ResponseCallbacks.SuccessListener<PackageUpdateInfo>() {
            @Override
            public void onResponse(PackageUpdateInfo packageUpdateInfo) {
                // Code 10000 is the success case, and only then are today's synced values stored.
                // Any other outcome stores nothing, so the same totals are sent again on the next
                // sync push.
                if (packageUpdateInfo.getResult().getCode() == 10000) {

                    if (source.equals("1")) {//超人
                        PreferenceStore.getInstance(context).saveSuperStepSyncNum(DateUtil.getCurrentDate(), steps);
                    } else if (source.equals("2")) {//手表
                        PreferenceStore.getInstance(context).saveWatchStepSyncNum(DateUtil.getCurrentDate(), steps);
                        PreferenceStore.getInstance(context).saveWatchTimeSync(DateUtil.getCurrentDate(), timeLength);
                    }

                } else {
                    // The server's message is shown as a toast; the empty string concatenation
                    // turns a null message into the text "null".
                    Toast.makeText(context, packageUpdateInfo.getResult().getMsg() + "", Toast.LENGTH_SHORT).show();
                }

            }
        }, new ResponseCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError requestError) {
                Toast.makeText(context, requestError.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        }, params, context);
        // Sent asynchronously, so onReceive returns before either listener runs.
        requestQueue.add(gsonRequest);
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Reads each key by its type: the notification id as an int, the connection flag as a
        // boolean, the JSON extra expanded one line per field, and all others as strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra is logged and skipped, so it adds no line.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed extra JSON is logged and adds nothing for that key.
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * The type passed in becomes the handler message's what, so 1 routes the reply to wear-time
     * parsing and 2 to sport parsing. The result is handed to the handler as its string form.
     */
    class InfoCallback implements BleCallback {

        int type;

        InfoCallback(int type) {
            this.type = type;
        }

        @Override
        public void onSuccess(Object o, String deviceMac) {
            LogUtils.debug(o.toString() + "成功deviceMac ====" + deviceMac);
            String result = o.toString();
            Message msg = handler.obtainMessage(type, result);
            handler.sendMessage(msg);
        }

        @Override
        public void onFailure(BleException exception, String deviceMac) {
            // A failure is only logged, so the chain stops there and nothing is uploaded.
            LogUtils.debug(exception.toString() + "失败deviceMac ====" + deviceMac);
        }
    }


    /**
     * String转佩戴时间
     */
    private WearTime parseWearTime(String text) {
        Type type = new TypeToken<WearTime>() {
        }.getType();
        Gson gson = new Gson();
        // Empty text gives null instead of calling Gson.
        return "".equals(text) ? null : gson.fromJson(text, type);
    }


    /**
     * 获取已经同步到服务器的手表步数
     */
    public int getSavedSportSteps() {

        int result;

        String today = DateUtil.getCurrentDate();

        int savedSteps = PreferenceStore.getInstance(context).getWatchStepSyncNum(today);
        // When the store returns -1, the stored watch step counts are cleared and 0 is saved for
        // today, so later reads for today return 0.
        if (savedSteps == -1) {
            PreferenceStore.getInstance(context).clearWatchStepSyncNum();
            PreferenceStore.getInstance(context).saveWatchStepSyncNum(today, 0);
            result = 0;
        } else {
            result = PreferenceStore.getInstance(context).getWatchStepSyncNum(today);
        }
        return result;
    }


    /**
     * 获取已经同步到服务器的手表时长
     */
    public long getSavedSportTime() {

        long result;

        String today = DateUtil.getCurrentDate();

        long savedTime = PreferenceStore.getInstance(context).getWatchTimeSync(today);
        // Same reset as the step count: -1 clears the stored watch times and seeds 0 for today.
        if (savedTime == -1) {
            PreferenceStore.getInstance(context).clearWatchTimeSync();
            PreferenceStore.getInstance(context).saveWatchTimeSync(today, 0L);
            result = 0;
        } else {
            result = PreferenceStore.getInstance(context).getWatchTimeSync(today);
        }
        return result;
    }


    /**
     * 获取已经同步到服务器的超人运动步数
     */
    public int getSavedSteps() {

        int result;

        String today = DateUtil.getCurrentDate();

        int savedSteps = PreferenceStore.getInstance(context).getSuperStepSyncNum(today);
        // Same reset for phone-sourced steps: -1 clears the stored counts and seeds 0 for today.
        if (savedSteps == -1) {
            PreferenceStore.getInstance(context).clearSuperStepSyncNum();
            PreferenceStore.getInstance(context).saveSuperStepSyncNum(today, 0);
            result = 0;
        } else {
            result = PreferenceStore.getInstance(context).getSuperStepSyncNum(today);
        }

        return result;
    }


    /**
     * String转所有运动
     */
    private Sport parseSport(String text) {
        Type type = new TypeToken<Sport>() {
        }.getType();
        Gson gson = new Gson();
        // Empty text gives null; the handler then calls getStep on the result.
        return "".equals(text) ? null : gson.fromJson(text, type);
    }

}
