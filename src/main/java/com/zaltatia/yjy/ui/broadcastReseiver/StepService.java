/*
 * Counts the user's daily steps in a long-running Android service and stores them per day through
 * StepDao. On creation it registers a hardware step counter, a step detector, or on older
 * platforms an accelerometer fed to a peak detector, and every sensor path adds into the shared
 * steps field. A self-restarting CountDownTimer and several system broadcasts call saveSteps,
 * which writes steps into the row for the current date and refreshes a notification showing either
 * phone steps or watch steps kept in PreferenceStore. Clients use the Messenger from onBind to
 * query steps and change settings, and the service binds to GuardService, rebinding whenever that
 * connection drops.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ClearStepEntity;
import com.zaltatia.yjy.ui.entity.LoginData;
import com.zaltatia.yjy.ui.entity.LoginDataBase;
import com.zaltatia.yjy.ui.entity.StepEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.DateUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.StepDao;
import org.greenrobot.eventbus.Subscribe;
import unnamed.RequestQueue;

public class StepService extends Service implements SensorEventListener {

    /**
     * Its binder is what onBind returns, so every client message is dispatched to IncomingHandler.
     */
    private final Messenger messenger = new Messenger(new IncomingHandler());
    private BluetoothAdapter bluetoothAdapter;
    private SensorManager sensorManager;
    private StepDao stepDao;

    private Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private Intent notificationIntent;
    // 计步传感器类型
    private static int sensorType = -1;
    /**
     * These values are stored in sensorType once a sensor is registered; while sensorType stays
     * -1, onSensorChanged ignores every event.
     */
    private static final int SENSOR_STEP_COUNTER = 0;
    private static final int SENSOR_STEP_DETECTOR = 1;
    private static final int SENSOR_ACCELEROMETER = 3;

    //计步传感器
    private boolean hasBaseline = false;
    /**
     * First TYPE_STEP_COUNTER reading after the listener starts; the sensor reports a running
     * total, so later readings are measured against it.
     */
    private int baselineValue = 0;
    /**
     * Part of the counter delta already added to steps, so each event adds only the new increase.
     */
    private int lastDelta = 0;

    // 加速度传感器
    float[] accelValues = new float[3];//加速度传感器三个方向的值
    final int historySize = 4; //设定大小为4的数组来保存幅度变化
    /**
     * Sliding window of recent peak-minus-valley differences that computeThreshold averages once
     * it is full.
     */
    float[] magnitudeHistory = new float[historySize];
    int historyCount = 0;         //用来判断当前总共存入了多少个元素
    boolean isAboveThreshold = false;  //当前是否处于上升状态
    int peakCount = 0;               //持续上升的次数
    int lastPeakCount = 0;        // 上一次持续上升的次数
    boolean wasAboveThreshold = false;  //记录上一次是否处于上升状态
    float peakValue = 0;  //峰值
    float valleyValue = 0;  //谷值
    long previousAcceptedTime = 0;  //上一次采样的时间
    long currentTime = 0;  //当前采样时间
    float magnitude = 0;     //记录加速度的数值
    float lastMagnitude = 0;  //上一个加速度的数值
    final float minPeakDelta = 1.3f;    //幅值变化的最小值，小于这个值的变化不会用于更新阀值
    /**
     * Peak-minus-valley difference a swing must reach to count as a step; updateThreshold replaces
     * it as samples arrive.
     */
    float threshold = 2.0f;     //动态阀值
    long lastAcceptedTime = 0;   //上一次采样的时间
    // 计步频率设置
    int minStepInterval = 400;
    // 连续下去的步伐
    private int consecutiveSteps = 0;
    // 上一次计步的时间
    private long previousShakeTime = 0;
    // 最近一次计步的时间
    private long lastShakeTime = 0;

    /**
     * Today's step total, written by the sensor callbacks, saved by saveSteps, sent to clients,
     * and reset to 0 by a new day or a ClearStepEntity event.
     */
    private int steps;
    private StepTimer stepTimer;
    /**
     * Length of one save cycle: 3 s normally, 10 s after the screen turns off. startStepTimer
     * reads it each time, so a change takes effect from the next cycle.
     */
    private static int tickInterval = 1000 * 3;
    /**
     * Date of the DAO row steps belongs to; checkDateChange compares it with the current date.
     */
    private static String todayDate;
    private BroadcastReceiver screenReceiver;

    private IBinder serviceBinder;
    private boolean isBound = false;
    private boolean separateProcess = false;    //标识开启独立进程

    private String stepsSource;          //计步源
    private String username;
    private LoginDataBase loginDataBase;
    private RequestQueue requestQueue;

    /**
     * When the GuardService connection is lost, GuardService is started and bound again with the
     * username from the saved login data, so the binding is restored each time it drops.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            serviceBinder = iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Intent intent = new Intent(StepService.this, GuardService.class);
            intent.putExtra("username", PreferenceStore.getInstance(StepService.this).getLoginData().getBase().getUsername());
            startService(intent);
            bindService(intent, serviceConnection, Context.BIND_IMPORTANT);
        }
    };

    public StepService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //初始化蓝牙适配器
        username = PreferenceStore.getInstance(this).getLoginData().getBase().getUsername();

        JPushInterface.init(getApplicationContext());
        registerScreenReceiver();   //注册广播接受者 判断锁屏，开屏
        new Thread(new Runnable() {
            @Override
            public void run() {
                initSensors();
            }
        }).start();
        startStepTimer();       //设置定时器,用于触发保存数据
        initTodayData(username);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            separateProcess = intent.getBooleanExtra("intent_name_0_separate", false);
            username = intent.getStringExtra("username");
        }
        initTodayData(username);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(getApplicationContext());
        notificationIntent = new Intent(StepService.this, MainActivity.class);
        Boolean remindState = PreferenceStore.getInstance(this).isStepsRemindState();
        stepsSource = PreferenceStore.getInstance(this).getLoginData().getStepsSource();
        // When reminders are on, the title shows watch steps if stepsSource is "2" and phone steps
        // otherwise. Id 110 is used for both notify and startForeground, so saveSteps updates this
        // same notification.
        if (remindState) {
            if (stepsSource.equals("2")) {
                int watchTodaySteps = syncWatchSteps();
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo)).setContentTitle("今日步数" + watchTodaySteps + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo)).setContentTitle("今日步数" + steps + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            }
            Notification notification = notificationBuilder.build();
            notificationManager.notify(110, notification);
            startForeground(110, notification);
        }

        // Bound on every start command with the current username, so GuardService gets the user
        // that this start selected.
        Intent intent1 = new Intent(this, GuardService.class);
        intent1.putExtra("username", username);
        bindService(intent1, serviceConnection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    /**
     * 注册手机屏幕监听锁屏，开屏
     */
    private void registerScreenReceiver() {
        // Screen off and unlock switch the save interval between 10 s and 3 s. Shutdown and
        // closing system dialogs force an immediate save. The time broadcasts drive the day
        // rollover check and a save.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);       //日历
        filter.addAction(Intent.ACTION_TIME_CHANGED);       //时间
        filter.addAction(Intent.ACTION_TIME_TICK);
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF: // 接收锁屏广播
                        tickInterval = 1000 * 10;
                        break;
                    case Intent.ACTION_SHUTDOWN: //接收关闭手机广播
                        saveSteps();
                        break;
                    case Intent.ACTION_USER_PRESENT: // 接收解锁屏幕广播
                        tickInterval = 1000 * 3;
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        //关闭系统对话框广播
                        saveSteps();
                        break;
                    case Intent.ACTION_DATE_CHANGED:
                    case Intent.ACTION_TIME_CHANGED:
                    case Intent.ACTION_TIME_TICK:
                        // TIME_TICK arrives once a minute, so this exact-second match at midnight
                        // rarely hits; checkDateChange below still detects a new day by hour and
                        // minute or by comparing dates.
                        String currentTime = DateUtil.getCurrentTime();
                        if ("00:00:00".equals(currentTime)) {
                            steps = 0;
                            EventBus.getDefault().post(new ClearStepEntity());
                        }
                        checkDateChange();
                        saveSteps();
                        loginDataBase = PreferenceStore.getInstance(StepService.this).getLoginData().getBase();
                        break;
                    default:
                        break;
                }
            }
        };
        registerReceiver(screenReceiver, filter);

    }


    /**
     * 获取今天的日期，初始化本地数据库
     */
    private void initTodayData(String username) {
        // A new StepDao is opened for the given user on every call, so all later loads and saves
        // go to that user's store. A missing row for today means a new day: steps becomes 0 and
        // ClearStepEntity tells subscribers, this service included. Stored steps are strings,
        // hence parseInt.
        LogUtils.log("StepinitTodayData" + username);
        todayDate = DateUtil.getCurrentDate();
        Log.e("CURRENT_DATE", todayDate);
        stepDao = new StepDao(getApplicationContext(), username);
        StepEntity stepEntity = stepDao.loadStep(todayDate);
        if (stepEntity == null) {
            steps = 0;
            EventBus.getDefault().post(new ClearStepEntity());
        } else {
            steps = Integer.parseInt(stepEntity.getSteps());
        }
    }

    /**
     * 检查当前日期是否更改
     */
    private void checkDateChange() {
        // Reloads today's data when the clock reads 00:00, or whenever the stored date no longer
        // matches the current one. For example, if no tick arrived over midnight, the first tick
        // the next day still triggers a reload through the date mismatch.
        String checkTime = new SimpleDateFormat("HH:mm").format(new Date());
        if ("00:00".equals(checkTime) || !todayDate.equals(DateUtil.getCurrentDate())) {
            //日期更改
            initTodayData(username);
        }
    }

    private void initSensors() {
        // Step counter and step detector sensors exist from KITKAT on; older releases fall back to
        // the accelerometer algorithm.
        if (sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerStepSensors();
        } else {
            registerAccelerometer();
        }
    }

    /**
     * 注册加速度传感器 Android 4.4以下使用 -Accelerometer
     */
    private void registerAccelerometer() {
        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometerSensor == null) return;
        Log.e("StepService", "TodayStepDcretor");
        sensorType = SENSOR_ACCELEROMETER;
        // The fastest rate gives the peak detector finely spaced samples, so the time gaps
        // measured in onMagnitudeChanged can be trusted.
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 注册步数传感器 Android 4.4以上使用 计步传感器或步行检测传感器
     */
    private void registerStepSensors() {
        // The cumulative counter is preferred over the per-step detector. If the device has
        // neither, no listener is registered and sensorType stays -1.
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (countSensor != null) {
            sensorType = SENSOR_STEP_COUNTER;
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            sensorType = SENSOR_STEP_DETECTOR;
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /*
    初始化定时器
     */
    private void startStepTimer() {
        // The total duration is tickInterval and the 1 s tick interval is only used by the empty
        // onTick. onFinish saves and calls this method again, which makes a repeating save loop.
        stepTimer = new StepTimer(tickInterval, 1000);
        stepTimer.start();
    }

    /*
    保存数据到本地数据库
     */
    private void saveSteps() {
        // The date is read again so a save after midnight goes to the new day's row. With no row
        // for today, steps is reset, old rows are cleared and a row holding "0" is inserted.
        // Otherwise the current count is written, and negative counts are stored as 0.
        todayDate = DateUtil.getCurrentDate();
        StepEntity entity = stepDao.loadStep(todayDate);
        if (entity == null) {
            steps = 0;
            EventBus.getDefault().post(new ClearStepEntity());
            StepEntity stepEntity = new StepEntity();
            stepEntity.setCurDate(todayDate);
            // steps was set to 0 just above, so the new row always gets "0" here.
            if (steps > 0) {
                stepEntity.setSteps(String.valueOf(steps));
            } else {
                stepEntity.setSteps(String.valueOf(0));
            }
            stepDao.clearSteps();
            stepDao.saveStep(stepEntity);
        } else {
            if (steps > 0) {
                entity.setSteps(String.valueOf(steps));
            } else {
                entity.setSteps(String.valueOf(0));
            }
            stepDao.updateStep(entity);
        }

        //判断是否开启通知提醒
        Boolean remindState = PreferenceStore.getInstance(this).isStepsRemindState();
        stepsSource = PreferenceStore.getInstance(this).getLoginData().getStepsSource();

        // Refreshes the title of notification 110 on each save when reminders are on, using the
        // same watch-or-phone choice as onStartCommand.
        if (remindState) {
            if (stepsSource.equals("2")) {
                int watchStartSteps = syncWatchSteps();
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo)).setContentTitle("今日步数" + watchStartSteps + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo)).setContentTitle("今日步数" + steps + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            }
            Notification notification = notificationBuilder.build();
            notificationManager.notify(110, notification);
        }
    }

    /**
     * 获取手环当天步数
     */
    private int syncWatchSteps() {
        // getWatchSteps returns -1 when this user has no watch entry for today. In that case the
        // user's old watch data is cleared, a 0 is stored for today and 0 is returned; otherwise
        // the stored value is read again and returned.
        todayDate = DateUtil.getCurrentDate();
        int tempSteps = 0;
        int watchTodaySteps = PreferenceStore.getInstance(StepService.this).getWatchSteps(todayDate, username);
        if (watchTodaySteps == -1) {
            //表示该日期无数据,清除该用户的手环步数
            PreferenceStore.getInstance(StepService.this).clearWatchSteps(username);
            PreferenceStore.getInstance(this).saveWatchSteps(0, todayDate, username);
        } else {
            tempSteps = PreferenceStore.getInstance(this).getWatchSteps(todayDate, username);
        }
        return tempSteps;
    }

    /**
     * 数据更改回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginData stepEntity) {
        // Keeps the cached step source current between saves; saveSteps reads it again from
        // PreferenceStore anyway.
        stepsSource = stepEntity.getStepsSource();
        Log.e("stepServiceSteps", "onEvent: 收到EventBus通知" + stepsSource);
    }

    /**
     * With the default posting thread mode this runs on the thread that posts the event, including
     * the posts this service makes itself when a new day starts.
     */
    @Subscribe
    public void onEvent(ClearStepEntity entity) {     //清空steps步数
        LogUtils.log("清空StepService");
        steps = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("服务销毁", "");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(screenReceiver);
        // Null when the service goes before the registering thread has run.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        stepTimer.cancel();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Counter branch example: baseline 1000, then reading 1005 gives delta 5 and adds 5;
        // reading 1012 gives delta 12 and adds 12 - 5 = 7. The first event only sets the baseline
        // and adds nothing. The detector reports 1.0 for each detected step.
        if (sensorType == SENSOR_STEP_COUNTER) {
            int cur = (int) event.values[0];
            if (!hasBaseline) {
                hasBaseline = true;
                baselineValue = cur; //设置基线
            } else {
                //当前减去基线
                int delta = cur - baselineValue;
                //对比
                steps += (delta - lastDelta);
                //更新值
                lastDelta = delta;
            }
        } else if (sensorType == SENSOR_STEP_DETECTOR) {
            if (event.values[0] == 1) {
                steps++;
            }
        } else if (sensorType == SENSOR_ACCELEROMETER) {
            for (int i = 0; i < 3; i++) {
                accelValues[i] = event.values[i];
            }
            // The magnitude of the acceleration vector, for example (0, 0, 9.8) gives 9.8, so the
            // algorithm does not depend on how the phone is held.
            magnitude = (float) Math.sqrt(accelValues[0] * accelValues[0] + accelValues[1] *
                    accelValues[1] + accelValues[2] * accelValues[2]);
            onMagnitudeChanged(magnitude);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 计步定时器
     */
    class StepTimer extends CountDownTimer {

        /**
         * The timer runs only one cycle and onFinish starts the next one.
         */
        public StepTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // startStepTimer replaces this field with a fresh timer, so each cycle uses the
            // tickInterval current at that moment.
            stepTimer.cancel();
            saveSteps();
            startStepTimer();
        }
    }

    /**
     * 处理客户端发送过来的消息
     */

    class IncomingHandler extends Handler {

        /**
         * The no-argument Handler binds to the Looper of the thread that builds the service, the
         * main thread, so messages are handled there.
         */
        private IncomingHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 replies with what 1 carrying "steps" to msg.replyTo, which the client must
            // set. what 2 stores the reminder switch. what 3 writes a new stepsSource into the
            // saved login data. what 4 stores watch steps for todayDate and saves at once, which
            // also refreshes the notification.
            switch (msg.what) {
                case 0:
                    try {
                        Messenger client = msg.replyTo;
                        // 封装消息
                        Message msgToClient = Message.obtain(null, 1);
                        Bundle bundle = msg.getData();
                        int ins = bundle.getInt("ins");
                        bundle = new Bundle();
                        bundle.putInt("steps", steps);
                        msgToClient.setData(bundle);
                        client.send(msgToClient);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    boolean remindState = bundle.getBoolean("remindState");
                    // 保存提醒开关的值
                    PreferenceStore.getInstance(StepService.this).setStepsRemindState(remindState);
                    break;
                case 3:
                    Bundle dataBundle = msg.getData();
                    String stepSource = dataBundle.getString("stepsSource");
                    LoginData updateData = PreferenceStore.getInstance(StepService.this).getLoginData();
                    updateData.setStepsSource(stepSource);
                    PreferenceStore.getInstance(StepService.this).saveLoginData(updateData);
                    break;
                case 4:
                    Bundle watchData = msg.getData();
                    int watchsteps = watchData.getInt("watchsteps");        //携带的手环数据
                    PreferenceStore.getInstance(StepService.this).saveWatchSteps(watchsteps, todayDate, username);
                    saveSteps();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * 加速度传感器计步算法
     */
    public void onMagnitudeChanged(float magnitude) {
        // The first sample only primes lastMagnitude. At each peak, the start time is taken before
        // either check, so both compare against the same previous acceptance time. Example: peak
        // 12.5 and valley 9.8 give 2.7, which passes the 2.0 step threshold and also the 1.3
        // minimum for threshold updates.
        if (lastMagnitude == 0) {
            //当为第一次加速度的幅值
            lastMagnitude = magnitude;
        } else {
            //两次幅值
            if (isPeak(magnitude, lastMagnitude)) {
                //两次采样时间
                previousAcceptedTime = lastAcceptedTime;

                currentTime = System.currentTimeMillis();
                if ((currentTime - previousAcceptedTime >= minStepInterval) && (peakValue - valleyValue >= threshold)) {
                    lastAcceptedTime = currentTime;
                    countStep();
                }
                if ((currentTime - previousAcceptedTime >= minStepInterval) && (peakValue - valleyValue >= minPeakDelta)) {
                    lastAcceptedTime = currentTime;
                    threshold = updateThreshold(peakValue - valleyValue);
                }
            }
        }
        lastMagnitude = magnitude;
    }

    /**
     * Tracks runs of rising samples. A peak is a turn from rising to falling after at least 2
     * rises, or at a value of 20 or more; a turn from falling to rising records the valley.
     * Example: 9.8, 10.5, 11.2, 10.9 rises twice, then falls, so it returns true with peakValue
     * 11.2.
     */
    public boolean isPeak(float newValue, float oldValue) {
        wasAboveThreshold = isAboveThreshold;
        if (newValue >= oldValue) {
            isAboveThreshold = true;
            peakCount++;
        } else {
            lastPeakCount = peakCount;
            peakCount = 0;
            isAboveThreshold = false;
        }
        //判断是否为波峰
        if (!isAboveThreshold && wasAboveThreshold && (lastPeakCount >= 2 || oldValue >= 20)) {
            peakValue = oldValue;
            return true;
        } else if (!wasAboveThreshold && isAboveThreshold) {
            valleyValue = oldValue;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Candidate steps no more than 3 s apart are held back until there are ten in a row. The tenth
     * call adds all 10 at once, and each later one adds 1. A gap over 3 s restarts the run at 1
     * and drops the held-back count, so short bursts of shaking add nothing. The very first call
     * always restarts because previousShakeTime is 0.
     */
    public void countStep() {
        previousShakeTime = lastShakeTime;
        //记录当前的采样时间
        lastShakeTime = System.currentTimeMillis();
        //当前采样时间减去上一次加速度的采样时间
        if ((lastShakeTime - previousShakeTime) <= 3000) {
            if (consecutiveSteps < 9) {
                consecutiveSteps++;
            } else if (consecutiveSteps == 9) {
                consecutiveSteps++;
                steps += consecutiveSteps;
            } else {
                steps++;
            }
        } else {
            consecutiveSteps = 1;
        }
    }

    /**
     * While fewer than 4 differences are stored, the new one is only recorded and the threshold is
     * unchanged. After that, the new threshold is computed from the current four before the window
     * shifts, and then the oldest value is dropped and the newest appended.
     */
    public float updateThreshold(float peakValueThreshold) {
        float newThreshold = threshold;
        if (historyCount < historySize) {
            magnitudeHistory[historyCount++] = peakValueThreshold;
        } else {
            newThreshold = computeThreshold(magnitudeHistory, historySize);
            for (int i = 1; i < historySize; i++) {
                magnitudeHistory[i - 1] = magnitudeHistory[i];
            }
            magnitudeHistory[historySize - 1] = peakValueThreshold;
        }
        return newThreshold;
    }

    /**
     * Maps the average recent swing to a fixed threshold band, so stronger walking needs larger
     * swings. Example: 3.0, 4.5, 5.0 and 4.0 sum to 16.5, average 4.125, which gives 2.3.
     */
    public float computeThreshold(float[] history, int size) {
        float sum = 0;
        for (int i = 0; i < size; i++) {
            sum += history[i];
        }
        // This divides by historySize, which equals the size argument passed in by
        // updateThreshold.
        float average = sum / historySize;
        if (average >= 8) {
            return 4.3f;
        } else if (average >= 7 && average < 8) {
            return 3.3f;
        } else if (average >= 4 && average < 7) {
            return 2.3f;
        } else if (average >= 3 && average < 4) {
            return 2.0f;
        } else {
            return 1.7f;
        }

    }
}
