/*
 * Counts the user's steps in a long-running service and saves the total for each day. onCreate
 * loads today's stored count, registers a sensor on a background thread, starts a repeating
 * countdown that saves on each cycle, and starts a receiver for screen, shutdown and clock
 * broadcasts. onStartCommand can post a foreground notification, and it binds to StepService,
 * restarting and rebinding it if that link drops. The shared field steps is changed by sensor
 * callbacks, the ClearStepEntity event and day rollovers, and it is read by saveSteps, the
 * notification and the Messenger handler. Accelerometer samples pass through processMagnitude,
 * detectStep, countStep and updateThreshold, a peak and valley detector with an adaptive
 * threshold.
 */
package com.zaltatia.yjy.ui.broadcastReseiver;

import android.Manifest;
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
import android.content.pm.PackageManager;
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

import com.zaltatia.yjy.ui.MainActivity;
import com.zaltatia.yjy.ui.R;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.entity.ClearStepEntity;
import com.zaltatia.yjy.ui.entity.StepEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.DateUtil;
import org.greenrobot.eventbus.EventBus;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.RequestQueue;
import unnamed.StepDao;
import org.greenrobot.eventbus.Subscribe;

/**
 * 计步守护服务
 */
@SuppressWarnings("deprecation")
public class GuardService extends Service implements SensorEventListener {

    /**
     * Clients that bind through onBind send messages to this Messenger, and StepMessageHandler
     * replies to them with the current step count.
     */
    private Messenger messenger = new Messenger(new StepMessageHandler());

    private StepDao stepDao;

    /**
     * Static date of the day being counted. loadTodayRecord and saveSteps refresh it, and
     * getTodaySteps uses it as the key for watch steps.
     */
    private static String currentDate;

    private Intent mainIntent;

    private SensorManager sensorManager;

    private String username;

    private boolean separateProcess;

    /**
     * Length of each save countdown in milliseconds. The screen receiver sets it to 10000 when the
     * screen turns off and to 3000 when the user unlocks. Each new timer reads the value at the
     * moment startTimer runs.
     */
    private static int timerInterval = 3 * 1000;

    /**
     * Today's running total. Sensor callbacks, the receiver, the EventBus handler and the
     * Messenger handler all read or write it.
     */
    private int steps;

    private StepCountdownTimer stepTimer;

    private Notification.Builder notificationBuilder;

    private NotificationManager notificationManager;

    /**
     * First cumulative reading from the step counter after registration. Later readings are
     * measured against this value.
     */
    private int baseSteps;

    private int lastDelta;  // 上一次相对基准值的差值

    private boolean hasBaseline;  // 传感器是否被激活的标识

    private BroadcastReceiver screenReceiver;

    /**
     * Selects the source: 0 is the step counter, 1 the step detector, 3 the accelerometer and -1
     * means nothing is registered. It is static, so its value stays for the life of the process.
     */
    private static int sensorMode = -1;

    /**
     * Login setting. The value "2" makes the notification show stored watch steps instead of the
     * phone's count.
     */
    private String stepsSource;

    private BluetoothAdapter bluetoothAdapter;

    private RequestQueue requestQueue;

    // 存储传感器原始数据的值
    float[] axisValues = new float[3];

    // 阈值计算所用的峰值个数
    final int historySize = 4;

    // 记录峰值的数组
    float[] recentPeaks = new float[historySize];

    // 用来存储当前峰值数量的
    int historyCount = 0;

    // 判断峰值的标识
    boolean inPeak = false;

    // 当前峰值的数量
    int peakCount = 0;

    // 用于保存峰值数量的
    int lastPeakCount = 0;

    // 判断峰值的标识
    boolean wasInPeak = false;

    // 当前峰值
    float peakValue = 0.0f;

    // 当前谷值
    float valleyValue = 0.0f;

    //上一步计步时的时间戳
    long lastStepMillis = 0;

    //上上一步计步时的时间戳
    long prevStepMillis = 0;

    //当前时间的时间戳
    long nowMillis = 0;

    // 当前的重力值总量
    float magnitude = 0;

    // 上一次的重力值总量
    float lastMagnitude = 0;

    // 更新动态阈值所需的最小峰谷差值
    final float stepThreshold = 1.3f;

    // 动态阀值，需要动态的数据，这个值用于这些动态数据的阀值
    float dynamicThreshold = 2.0f;

    // 两步最小时间间隔
    int minStepInterval = 400;

    //连续行走
    private int streakCount = 0;

    /**
     * Times of the last two accelerometer steps accepted by processMagnitude. countStep uses the
     * gap between them to decide whether walking is continuous.
     */
    private long previousStepTime = 0;
    private long currentStepTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.log("GuardServiceonCreate");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The username must be read before loadTodayRecord so that the DAO opens that user's
        // records.
        username = PreferenceStore.getInstance(this).getLoginData().getBase().getUsername();
        registerScreenReceiver();
        // Sensors are registered on a separate thread. Until that thread runs, sensorManager can
        // still be null, which is why onDestroy checks it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                registerSensor();
            }
        }).start();
        startTimer();
        // Seeds steps from today's stored record.
        loadTodayRecord(username);
        requestQueue = CurrentApplication.getInstance().getRequestQueue();
        // The check prevents registering the same subscriber with EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a sticky service. In that case the
        // username from onCreate is kept.
        if (intent != null) {
            this.separateProcess = intent.getBooleanExtra("intent_name_0_separate", false);
            username = intent.getStringExtra("username");
        }
        LogUtils.log("GuardService" + username);
        // Reloads with the username that may just have been set, replacing the in-memory count
        // with the stored one.
        loadTodayRecord(username);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new Notification.Builder(getApplicationContext());
        mainIntent = new Intent(this, MainActivity.class);
        Boolean stepsRemind = PreferenceStore.getInstance(this).isStepsRemindState();
        stepsSource = PreferenceStore.getInstance(this).getLoginData().getStepsSource();
        // The notification is posted, and the service made foreground, only when the step reminder
        // setting is on.
        if (stepsRemind) {
            // Watch steps are shown only when the source is "2", Bluetooth is on and location
            // permission is held. In every other case the phone count in steps is shown.
            if (stepsSource.equals("2") && bluetoothAdapter.isEnabled() && hasLocationPermission()) {
                int stepses = getTodaySteps();
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                        mainIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.logo)).setContentTitle("今日步数" + stepses + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                        mainIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.logo)).setContentTitle("今日步数" + steps + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            }
            Notification notification = notificationBuilder.build();
            // Id 110 is reused by saveSteps, so each update replaces this notification instead of
            // adding a new one.
            notificationManager.notify(110, notification);
            startForeground(110, notification);
        }
        Intent intent2 = new Intent(this, StepService.class);
        intent2.putExtra("username", PreferenceStore.getInstance(this).getLoginData().getBase().getUsername());
        // If this link drops, stepConnection restarts StepService and binds to it again.
        bindService(intent2, stepConnection, Context.BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * 判断是否拥有定位权限
     */
    public boolean hasLocationPermission() {
        // Asks the package manager whether the named package holds ACCESS_FINE_LOCATION.
        int locationPermission = getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.zaltatia.yjy.ui");
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获得当日手环步数
     */
    private int getTodaySteps() {
        // A stored value of -1 counts as no watch record for today. In that case the user's watch
        // steps are cleared, 0 is saved and 0 is returned. Otherwise the stored value is read
        // again and returned.
        int watchStep = PreferenceStore.getInstance(this).getWatchSteps(currentDate, username);
        int todaySteps = 0;
        if (watchStep == -1) {
            PreferenceStore.getInstance(this).clearWatchSteps(username);
            PreferenceStore.getInstance(this).saveWatchSteps(0, currentDate, username);
        } else {
            todaySteps = PreferenceStore.getInstance(this).getWatchSteps(currentDate, username);
        }
        return todaySteps;
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);

        this.screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case Intent.ACTION_SCREEN_OFF:
                        // The slower interval takes effect only when the next countdown starts.
                        GuardService.timerInterval = 10000;
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        GuardService.timerInterval = 3000;
                        break;
                    case Intent.ACTION_SHUTDOWN:
                        saveSteps();
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        saveSteps();
                        break;

                    case Intent.ACTION_DATE_CHANGED:
                    case Intent.ACTION_TIME_CHANGED:
                    // ACTION_TIME_TICK arrives every minute, so this branch runs at least once a
                    // minute and is where day changes get caught.
                    case Intent.ACTION_TIME_TICK:
                        String time = DateUtil.getCurrentTime();

                        // The count is zeroed here only if the time string is exactly "00:00:00".
                        // reloadIfNewDay still catches a day change when the tick falls on another
                        // second.
                        if ("00:00:00".equals(time)) {
                            steps = 0;
                            EventBus.getDefault().post(new ClearStepEntity());
                        }
                        reloadIfNewDay();
                        // Saving right after the reload writes the count under the possibly new
                        // currentDate.
                        saveSteps();
                        break;

                    default:
                        break;
                }
            }
        };

        registerReceiver(this.screenReceiver, filter);
    }

    private void loadTodayRecord(String userName) {
        currentDate = DateUtil.getCurrentDate();
        // A new StepDao is built for the given user on every call.
        stepDao = new StepDao(getApplicationContext(), userName);

        StepEntity step = stepDao.loadStep(currentDate);

        // A missing record for today is treated as a new day. steps is zeroed and ClearStepEntity
        // is posted, and this service's own onEvent also receives that event.
        if (step == null) {
            steps = 0;
            EventBus.getDefault().post(new ClearStepEntity());
        } else {
            // Stored steps are a string. A value that is not a number makes parseInt throw
            // NumberFormatException.
            steps = Integer.parseInt(step.getSteps());
        }
    }

    private void reloadIfNewDay() {
        // Reloads when the clock reads 00:00 in HH:mm format, or when the current date no longer
        // equals currentDate.
        if ("00:00".equals(new SimpleDateFormat("HH:mm").format(new Date())) || !currentDate.equals(DateUtil.getCurrentDate())) {
            loadTodayRecord(username);
        }
    }

    /**
     * 传感器监听启动
     */
    private void registerSensor() {
        if (sensorManager != null) {
            sensorManager = null;
        }
        sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);

        // From KitKat on, only the hardware step sensors are tried. If neither exists, no listener
        // is registered and sensorMode stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            registerStepSensor();
        } else {
            registerAccelerometer();
        }
    }

    /**
     * 监听重力感应（加速度传感器）
     */
    private void registerAccelerometer() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer, sensorMode is left unchanged and no counting happens.
        if (sensor == null)
            return;

        Log.e("StepService", "TodayStepDcretor");
        sensorMode = 3;
        // The fastest rate gives the peak detector dense samples to work with.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * 监听计步传感器
     */
    private void registerStepSensor() {

        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        // The cumulative counter is preferred. The detector is used only when no counter exists.
        if (countSensor != null) {
            sensorMode = 0;
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            sensorMode = 1;
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private ServiceConnection stepConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d("test", "GuardService:建立链接");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // On disconnect, StepService is started again with the current username and the same
            // connection object is bound again.
            Intent intent2 = new Intent(GuardService.this, StepService.class);
            intent2.putExtra("username", username);
            startService(intent2); // 把intent传过去onStartCommond方法执行

            bindService(intent2, stepConnection, Service.BIND_IMPORTANT);
        }
    };

    /**
     * 某个传感器值改变
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // 获取手机自带计步器
        if (sensorMode == 0) {
            // The step counter reports cumulative steps as a float, which is truncated here to
            // int.
            int temp = (int)event.values[0];

            // The first event only sets the baseline and counts nothing. Example: base 1000, then
            // a reading of 1005 gives step 5, so steps grows by 5 - 0. A later reading of 1008
            // gives step 8, so steps grows by 8 - 5 = 3. Only new deltas are added, so zeroing
            // steps from outside leaves the baseline intact.
            if (!hasBaseline) {
                // 这是一个监听器，到这个位置说明，已经在使用传感器来计步了，给这个标识赋值为true
                this.hasBaseline = true;
                this.baseSteps = temp;
            } else {
                int step = temp - this.baseSteps;
                this.steps += step - this.lastDelta;
                this.lastDelta = step;
            }
        } else if (sensorMode == 1) {
            // The step detector reports 1.0 for each detected step.
            if (event.values[0] == 1) {
                this.steps++;
            }
        } else if (sensorMode == 3) {
            for (int i = 0; i < 3; i++) {
                axisValues[i] = event.values[i];
            }

            // Length of the acceleration vector. It sits near 9.8 at rest because of gravity, and
            // the peak detector works on this single value.
            magnitude = (float)Math.sqrt(axisValues[0] * axisValues[0] + axisValues[1] * axisValues[1] + axisValues[2] * axisValues[2]);
            processMagnitude(magnitude);
        }
    }

    /**
     * 启动定时器保存步数
     */
    private void startTimer() {
        // A one-shot countdown of timerInterval milliseconds. Its 1 s ticks do nothing. onFinish
        // saves and starts a new timer, which forms a repeating save loop.
        this.stepTimer = new StepCountdownTimer(timerInterval, 1000);
        this.stepTimer.start();
    }

    /**
     * 定时器
     */
    class StepCountdownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public StepCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // The old timer is cancelled before the save and before a new timer is created with
            // the current interval.
            stepTimer.cancel();
            saveSteps();
            startTimer();
        }
    }

    /**
     * 保存步数
     */
    private void saveSteps() {
        // Reading the date again lets a day change that happened since the last save go to the new
        // day's record.
        currentDate = DateUtil.getCurrentDate();
        StepEntity step = stepDao.loadStep(currentDate);
        // No record for today means a new day. The count is zeroed, ClearStepEntity is posted, the
        // DAO is cleared and a new record is saved with 0.
        if (step == null) {
            steps = 0;
            EventBus.getDefault().post(new ClearStepEntity());

            StepEntity stepEntity = new StepEntity();
            stepEntity.setCurDate(currentDate);
            if (steps > 0) {
                stepEntity.setSteps(String.valueOf(steps));
            } else {
                stepEntity.setSteps(String.valueOf(0));
            }
            stepDao.clearSteps();
            stepDao.saveStep(stepEntity);
        } else {
            // A count that is not positive is stored as 0.
            if (steps > 0) {
                step.setSteps(String.valueOf(steps));
            } else {
                step.setSteps(String.valueOf(0));
            }
            stepDao.updateStep(step);
        }


        // This reuses notificationBuilder and mainIntent from onStartCommand, so that method must
        // already have run. Here, source "2" alone selects watch steps, without the Bluetooth and
        // permission checks.
        Boolean stepsRemind = PreferenceStore.getInstance(this).isStepsRemindState();
        stepsSource = PreferenceStore.getInstance(this).getLoginData().getStepsSource();
        if (stepsRemind) {
            if (stepsSource.equals("2")) {
                int stepses = getTodaySteps();
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                        mainIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                        .setContentTitle("今日步数" + stepses + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            } else {
                notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                        mainIntent, 0)).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                        .setContentTitle("今日步数" + steps + "步").setSmallIcon(R.mipmap.logo).setContentText("加油，要记得勤加运动");
            }
            Notification notification = notificationBuilder.build();
            // notify with id 110 updates the existing notification. This call does not make the
            // service foreground.
            notificationManager.notify(110, notification);
        }
    }

    /**
     * 清空步数
     */
    @Subscribe
    public void onEvent(ClearStepEntity event) {
        LogUtils.log("清空GuardService");
        this.steps = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onDestroy() {
        // Unregisters EventBus, the receiver and the sensor listener, and cancels the timer, so no
        // callbacks reach a destroyed service.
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

    /**
     * 向请求方返回当前步数
     */
    class StepMessageHandler extends Handler {
        private StepMessageHandler() {
        }

        /**
         * A message with what 0 is a request for the count. The reply, with what 1 and a Bundle
         * entry "steps", goes to msg.replyTo. A RemoteException from a requester that has gone
         * away is only printed. Other codes go to the base Handler.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        Messenger returnTo = msg.replyTo;
                        Message callbackMsg = Message.obtain(null, 1);
                        Bundle pram = new Bundle();
                        pram.putInt("steps", steps);
                        callbackMsg.setData(pram);
                        returnTo.send(callbackMsg);
                        return;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    super.handleMessage(msg);
                    return;
            }

        }
    }

    // 算法入口
    public void processMagnitude(float magnitudeReadings) {
        // The first reading is only stored as the previous value, since a rising or falling slope
        // needs two samples.
        if (lastMagnitude == 0) {
            lastMagnitude = magnitudeReadings;
        } else {//不是第一步的情况
            //判断是否是步子
            if (detectStep(magnitudeReadings, lastMagnitude)) {

                //计步并且保存上次和当前计步时间
                prevStepMillis = lastStepMillis;
                nowMillis = System.currentTimeMillis();

                //两步之间大于minStepInterval认为是有效步，否则认为是抖动
                if (nowMillis - prevStepMillis >= minStepInterval && (peakValue - valleyValue) >= dynamicThreshold) {

                    lastStepMillis = nowMillis;
                    countStep();
                }

                //峰谷差值不小于1.3时更新阈值
                if (nowMillis - prevStepMillis >= minStepInterval && (peakValue - valleyValue) >= stepThreshold) {

                    lastStepMillis = nowMillis;
                    dynamicThreshold = updateThreshold((peakValue - valleyValue));
                }
            }
        }
        lastMagnitude = magnitudeReadings;
    }

    public boolean detectStep(float magnitudeNewReadings, float magnitudeOldReadings) {
        //上次伪峰值
        wasInPeak = inPeak;
        //波峰的情况
        if (magnitudeNewReadings >= magnitudeOldReadings) {
            inPeak = true;
            peakCount++;
        } else {
            //波谷的情况
            lastPeakCount = peakCount;
            inPeak = false;
            peakCount = 0;
        }

        //波峰波谷的切换点，认为是伪峰值
        if (!inPeak && wasInPeak && (lastPeakCount >= 2 || magnitudeNewReadings >= 20)) {
            //确实是峰值
            peakValue = magnitudeNewReadings;
            return true;
        } else if (!wasInPeak && inPeak) {
            //确实是谷值
            valleyValue = magnitudeNewReadings;
            return false;
        } else {
            //去除噪音
            return false;
        }
    }

    public void countStep() {
        // Steps within 3000 ms of each other form a streak. The first 9 steps of a streak are held
        // back, the 10th adds all 10 at once, and each later step adds 1. Example: 10 steps 500 ms
        // apart leave steps unchanged until the 10th, which adds 10. A gap over 3 s resets the
        // streak to 1 and adds nothing, so walks shorter than 10 steps are never counted.
        previousStepTime = currentStepTime;
        currentStepTime = System.currentTimeMillis();
        if (currentStepTime - previousStepTime <= 3000) {
            if (streakCount < 9) {
                streakCount++;
            } else if (streakCount == 9) {
                streakCount++;
                steps += streakCount;
            } else {
                steps++;
            }
        } else {
            streakCount = 1;
        }
    }

    public float updateThreshold(float peakVal) {
        float threshold;
        threshold = dynamicThreshold;
        // The first 4 swings only fill the history and leave the threshold unchanged.
        if (historyCount < historySize) {
            recentPeaks[historyCount++] = peakVal;
        } else {
            // The threshold is computed from the 4 stored swings before the new swing replaces the
            // oldest one, so the result always lags one swing behind.
            threshold = computeThreshold(recentPeaks, historySize);

            for (int i = 1; i < historySize; i++) {
                recentPeaks[i - 1] = recentPeaks[i];
            }

            recentPeaks[historySize - 1] = peakVal;
        }
        return threshold;
    }

    /**
     * Averages the stored swings and maps the average to a threshold by bands. Example: an average
     * of 5.0 gives 2.3, 7.5 gives 3.3 and anything below 3 gives 1.7.
     */
    public float computeThreshold(float[] samples, int size) {
        float average = 0;
        for (int i = 0; i < size; i++) {
            average += samples[i];
        }
        average /= historySize;
        if (average >= 8)
            return 4.3f;
        if (average >= 7 && average < 8)
            return 3.3f;
        if (average >= 4 && average < 7)
            return 2.3f;
        if (average >= 3 && average < 4)
            return 2.0f;
        return 1.7f;
    }
}
