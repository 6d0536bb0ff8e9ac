package com.zaltatia.yjy.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.sdk.Watch;
import com.zaltatia.yjy.ui.activity.BaseActivity;
import com.zaltatia.yjy.ui.activity.LoginActivity;
import com.zaltatia.yjy.ui.application.CurrentApplication;
import com.zaltatia.yjy.ui.broadcastReseiver.GuardService;
import com.zaltatia.yjy.ui.broadcastReseiver.StepService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppConfig;
import unnamed.CommonParams;
import unnamed.PreferenceStore;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.StandIn;

/**
 * Robolectric as the app's host: it starts the API server stand-in, reports the activity being
 * created as the running task's top activity (as the system does, and as BaseActivity asks), and
 * takes the app from one screen to the next that it starts.
 */
public final class AppHost {

    private static Application served;

    private AppHost() {
    }

    /**
     * Starts the server stand-in and points the app at it; call before the app sends anything.
     * Robolectric keeps the app's statics from one test to the next, so the singletons that hold
     * an earlier test's application (preferences, event bus, watch, toast) are made anew, and the
     * Application's locale is set again from the fresh preferences, as at a first start. The phone
     * gets mounted storage with room to spare.
     */
    public static Application start() throws Exception {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        clear(PreferenceStore.class, "instance");
        clear(Watch.class, "instance");
        clear(EventBus.class, "defaultInstance");
        clear(BaseActivity.class, "toast");
        Method locale = CurrentApplication.class.getDeclaredMethod("updateLocale");
        locale.setAccessible(true);
        locale.invoke(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        final ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                shadowOf(manager).setTasks(Collections.singletonList(task));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return app;
    }

    /**
     * Starts the host and logs the stand-in's account in through LoginActivity, as a person does;
     * the screens the login opens are left unopened.
     */
    public static Application loggedIn() throws Exception {
        start();
        return loggedIn("13800000000", "123456");
    }

    /**
     * Logs the given account in through LoginActivity, as a person does, on the phone as it stands
     * (another account may be logged in); the screens the login opens are left unopened.
     */
    public static Application loggedIn(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String before = String.valueOf(PreferenceStore.getInstance(app).getLoginData() == null ? null
                : PreferenceStore.getInstance(app).getLoginData().getBase().getAccess_token());
        Intent intent = new Intent(app, LoginActivity.class).putExtra("flag", 0);
        Activity login = launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.loging_text_tel)).setText(phone);
        ((EditText) login.findViewById(R.id.loging_text_pwd)).setText(password);
        login.findViewById(R.id.login_btn_ok).performClick();
        await(() -> PreferenceStore.getInstance(app).getLoginData() != null
                && !before.equals(PreferenceStore.getInstance(app).getLoginData().getBase().getAccess_token()));
        settle();
        while (shadowOf(app).getNextStartedActivity() != null | shadowOf(app).getNextStartedActivityForResult() != null) {
            // the login's way on to MainActivity is not taken
        }
        return app;
    }

    /**
     * Sends a request straight to the stand-in the app talks to, as the app's requests go: the
     * common parameters of the logged-in account and the given values in the headers. Returns the
     * reply. For setting up what a test starts from.
     */
    public static String request(String path, String... values) throws Exception {
        serve();
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.apiV1Url + path).openConnection();
        connection.setRequestMethod("POST");
        for (Map.Entry<String, String> value : CommonParams.buildCommonParams(RuntimeEnvironment.getApplication()).entrySet()) {
            connection.setRequestProperty(value.getKey(), value.getValue());
        }
        for (int i = 0; i < values.length; i += 2) {
            connection.setRequestProperty(values[i], values[i + 1]);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the app's two step services as the system runs them once someone is logged in and
     * MainActivity has started them: created, started with the username, and bound through their
     * real binders.
     */
    public static void hostServices() {
        Application app = RuntimeEnvironment.getApplication();
        String username = PreferenceStore.getInstance(app).getLoginData().getBase().getUsername();
        for (Class<? extends Service> type : Arrays.asList(StepService.class, GuardService.class)) {
            Intent intent = new Intent(app, type).putExtra("username", username);
            Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
        }
    }

    /** Starts the stand-in; in a new test (a new Application) its records start again from the seed. */
    private static void serve() throws Exception {
        ApiServer.start();
        if (RuntimeEnvironment.getApplication() != served) {
            served = RuntimeEnvironment.getApplication();
            StandIn.reseed();
        }
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen the app started last, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    /**
     * Runs the main looper, where replies and timers arrive, until the condition holds: the app's
     * clock moves on 50 ms a turn, the network gets real time, 10 s at most, since a reply can
     * take seconds once the test JVM is busy collecting garbage.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper until nothing has arrived on it for 300 ms of real time (5 s at most). */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            if (!shadowOf(getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The texts of the screen opened anew, once its replies are in. */
    public static String shown(Class<? extends Activity> screen) throws InterruptedException {
        Activity opened = launch(screen);
        settle();
        return screen(opened);
    }

    /** The screen's class and the texts of its visible views. */
    public static String screen(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.append(" [").append(text.toString().trim()).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
